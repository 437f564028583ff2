/*
 * Lists the accounts the signed-in user follows, fetched page by page from focusList, with
 * pull-to-refresh, load-more and a follow button on each row. initView creates followList and the
 * FollowAdapter around it, initClick hooks up refresh, load-more and row taps, and initData loads
 * page 1. Every response goes to handleFansResponse, which replaces the rows while the swipe
 * spinner is on and appends them otherwise. A button tap sends followUp; after the server accepts,
 * the row's isfollow flag is flipped and only that row is rebound.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.model.TeamModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.FansResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    FollowAdapter adapter;
    /**
     * The same list instance is handed to FollowAdapter. The click handlers and handleFansResponse
     * read, clear and search it as the adapter's rows.
     */
    List<TeamModel> followList;
    private ImageView backButton;
    private TextView titleView;
    /**
     * The next page to request, counted from 1. It rises only on success, so after three full
     * pages of 10 rows it is 4, and a failed page is fetched again.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Override
    public int getContentView() {
        return R.layout.activity_follow;
    }

    @Override
    public void initView() {
        followList = new ArrayList<>();
        initToolBar(getTitle().toString());
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent);

        adapter = new FollowAdapter(followList);
        // Load-more stays on until a page shorter than pageSize triggers loadMoreEnd.
        adapter.setEnableLoadMore(true);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Binds TeamModel rows into item_follow. Items arrive untyped and are cast in convert.
     */
    class FollowAdapter extends BaseItemDraggableAdapter {


        public FollowAdapter(List data) {
            super(R.layout.item_follow, data);
        }


        protected void bindView(BaseViewHolder helper, TeamModel model) {
            SimpleDraweeView image = helper.getView(R.id.user_img);
            // Null fields are replaced by empty strings, so a reused row always has every value
            // overwritten.
            image.setImageURI(model.avatar != null ? model.avatar : "");
            helper.setText(R.id.user_name, model.nickname != null ? model.nickname : "");
            helper.setText(R.id.user_role, model.role != null ? model.role : "");
            // A missing role hides the label instead of showing an empty one.
            if (model.role != null) {
                helper.setVisible(R.id.user_role, true);
            } else {
                helper.setVisible(R.id.user_role, false);
            }

            TextView tvFollow = helper.getView(R.id.follow_btn);
            // The button's selected state and text follow the boolean isfollow.
            if (model.isfollow) {
                tvFollow.setSelected(true);
                tvFollow.setText(getString(R.string.follow_on));
            } else {
                tvFollow.setSelected(false);
                tvFollow.setText(getString(R.string.follow_off));
            }

            // Holding the holder in the button's tag lets the shared followClickListener map a
            // click back to its row.
            helper.setTag(R.id.follow_btn, helper);
            helper.setOnClickListener(R.id.follow_btn, followClickListener);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            TeamModel model = (TeamModel) item;
            bindView(helper, model);
        }
    }

    /**
     * Provides the toolbar view for initToolBar; if it returns null, that setup is skipped.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging from the first page through initData.
                initData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The spinner is not turned on here, so handleFansResponse appends this page
                // instead of clearing the list.
                dismissDialogs();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamModel model = followList.get(position);
                Intent intent;
                // Your own row opens MyPageActivity when logged in. Everyone else, and every row
                // while logged out, opens UserCenterActivity with the uid extra.
                if (AccountManager.getInstance().isLoggedIn() && model.uid == AccountManager.getInstance().getAccount().uid) {
                    intent = new Intent(FollowActivity.this, MyPageActivity.class);
                } else {
                    intent = new Intent(FollowActivity.this, UserCenterActivity.class);
                    intent.putExtra("uid", model.uid);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        pageNum = 1;

        // The spinner is set before the request because handleFansResponse uses isRefreshing to
        // decide whether to clear the list first.
        mSwipe.setRefreshing(true);
        dismissDialogs();
    }

    private void dismissDialogs() {
        // Nothing is requested unless checkLogin succeeds.
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }

        // The network work runs on io, and the callbacks run on the main thread so they can touch
        // the list and spinner.
        HttpClientFactory.createDefaultService(this)
                .focusList(AccountManager.getInstance().getAccount().auth_token, pageNum, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // With the spinner off, the failed request was a load-more, so the adapter
                        // shows its failure footer. Either way the spinner is turned off and
                        // existing rows stay.
                        if (!mSwipe.isRefreshing()) {
                            adapter.loadMoreFail();
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFansResponse((FansResponse) o);
                    }
                });
    }

    /**
     * Handles one page. With pageSize 10, a refresh that receives 10 rows replaces the list and
     * sets pageNum to 2. A following page of 3 rows is appended, and loadMoreEnd ends paging.
     */
    public void handleFansResponse(FansResponse response) {
        if (mSwipe.isRefreshing()) {
            followList.clear();
            adapter.notifyDataSetChanged();
            // Re-enabled in case a previous short page called loadMoreEnd.
            adapter.setEnableLoadMore(true);
        }
        if (response != null) {
            // If the flag is not an expected code, rows and pageNum stay as they were, and
            // handleToast shows the server's message.
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                adapter.addData(response.data.rows);
                adapter.loadMoreComplete();
                if (response.data.rows.size() < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.setEnableLoadMore(true);
                }
                pageNum++;
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }

        // Evaluated after every response, even null or rejected ones, so an empty result shows the
        // no-data view.
        if (followList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }

        mSwipe.setRefreshing(false);
    }

    View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            // The model comes from the holder's current adapter position at click time.
            final TeamModel model = followList.get(holder.getAdapterPosition());

            int vid = v.getId();
            if (vid == R.id.follow_btn) {
                // Only unfollowing goes through a confirmation dialog.
                if (model.isfollow) {
                    confirmUnfollow(v, model);
                } else {
                    toggleFollow(v, model);
                }
            }
        }
    };

    private void confirmUnfollow(final View v, final TeamModel model) {
        final YesNoDialog.ConfirmListener listener = new YesNoDialog.ConfirmListener() {
            @Override
            public boolean onPositive(YesNoDialog dialog) {
                // Only the positive button sends followUp; the negative one closes without
                // changes.
                toggleFollow(v, model);
                return false;
            }

            @Override
            public boolean onNegative(YesNoDialog dialog) {
                return false;
            }
        };

        YesNoDialog.newInstance(getString(R.string.prompt_title), getString(R.string.follow_off_msg),
                getString(R.string.ok), getString(R.string.cancel), listener).
                show(getFragmentManager(), "");

    }

    private void toggleFollow(final View v, final TeamModel model) {
        // Sends 2 when isfollow is true and 1 when it is false. isfollow itself changes only in
        // handleFollowResponse after the server accepts.
        int isFollow = model.isfollow ? 2 : 1;

        HttpClientFactory.createDefaultService(this)
                .followUp(AccountManager.getInstance().getAccount().auth_token, model.uid, isFollow)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure isfollow is left as it was, so the button does not change.
                        // Only a missing host is reported to the user.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFollowResponse((BaseResponse) o, v, model);
                    }
                });
    }

    /**
     * Toggles the model's isfollow, then rebinds that model's row so the button shows the new
     * state.
     */
    public void handleFollowResponse(BaseResponse response, View v, TeamModel model) {
        // A null response or an unexpected flag leaves isfollow untouched.
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                if (model.isfollow) {
                    model.isfollow = false;
                    showToast(getString(R.string.follow_off_show));
                } else {
                    model.isfollow = true;
                    showToast(getString(R.string.follow_on_show));
                }
                // The row is found again by model because a refresh during the request may have
                // replaced the list. A result of -1 skips the rebind.
                int position = followList.indexOf(model);
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
    }

    public void initToolBar(String title) {
        View statusView = initState();
        // If the toolbar is absent, padding, back button and title are all skipped.
        if (statusView == null) {
            return;
        }
        //android 4.4以上活动界面会延伸至状态栏，为了防止这个问题特别加上了以下代码
        if (Build.VERSION.SDK_INT >= 19) {
            statusView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0,
                    0);
        }

        // The back button and title are each optional and are wired only when present in the
        // toolbar.
        backButton = (ImageView) statusView.findViewById(R.id.toolbar_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        titleView = (TextView) statusView.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }

        statusView.setBackgroundColor(getResources().getColor(R.color.c1));
        titleView.setTextColor(getResources().getColor(R.color.c6));
    }
}
