/*
 * Shows the signed-in user's fans as a paged, pull-to-refresh list in which each row has a follow
 * button. initView builds the list and its adapter, initClick wires refresh, load-more and row
 * taps, and initData starts the first request. Refresh and load-more both go through
 * dismissDialogs, which fetches page pageNum with fansList. handleFansResponse then either
 * replaces or appends rows, depending on whether the swipe spinner is showing. Tapping a row's
 * button calls followUp; once the server accepts, the row's isInterest is flipped and only that
 * row is rebound.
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

public class FansActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    FansAdapter adapter;
    /**
     * Rows shown by the adapter. The handlers below index, clear and search this list directly, so
     * it must remain the list passed to FansAdapter.
     */
    List<TeamModel> fanList;
    private ImageView backButton;
    private TextView titleView;
    /**
     * The 1-based page to request next. initData resets it to 1, and it advances only after a
     * successful response, so a failed page is asked for again. Example: after two full pages of
     * 10 rows it is 3.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Override
    public int getContentView() {
        return R.layout.activity_fans;
    }

    @Override
    public void initView() {
        fanList = new ArrayList<>();
        initToolBar(getTitle().toString());
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent);

        adapter = new FansAdapter(fanList);
        // Load-more starts enabled. handleFansResponse switches it off with loadMoreEnd once a
        // short page arrives.
        adapter.setEnableLoadMore(true);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Binds TeamModel rows into item_fans. The adapter is raw-typed, so convert casts each item
     * before handing it to bindView.
     */
    class FansAdapter extends BaseItemDraggableAdapter {


        public FansAdapter(List data) {
            super(R.layout.item_fans, data);
        }


        protected void bindView(BaseViewHolder helper, TeamModel model) {
            SimpleDraweeView image = helper.getView(R.id.user_img);
            // Null avatar, nickname and role become empty strings. Every field is written on each
            // bind, so a recycled row never keeps the previous user's values.
            image.setImageURI(model.avatar != null ? model.avatar : "");
            helper.setText(R.id.user_name, model.nickname != null ? model.nickname : "");
            helper.setText(R.id.user_role, model.role != null ? model.role : "");
            // With no role, the label is hidden entirely rather than left blank.
            if (model.role != null) {
                helper.setVisible(R.id.user_role, true);
            } else {
                helper.setVisible(R.id.user_role, false);
            }

            TextView tvFollow = helper.getView(R.id.follow_btn);
            // Only isInterest == 1 counts as followed. Any other value, including the 0 written
            // after an unfollow, shows the off state.
            if (model.isInterest == 1) {
                tvFollow.setSelected(true);
                tvFollow.setText(getString(R.string.follow_on));
            } else {
                tvFollow.setSelected(false);
                tvFollow.setText(getString(R.string.follow_off));
            }

            // The button is tagged with its own holder, so the single shared followClickListener
            // can work out which row was clicked.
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
     * Returns the toolbar that initToolBar pads and styles; a null result makes initToolBar do
     * nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void initClick() {
        // Pull-to-refresh restarts from page 1 by way of initData.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Load-more fetches the next page without turning the spinner on. That is how
        // handleFansResponse knows to append rather than replace.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                dismissDialogs();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamModel model = fanList.get(position);
                Intent intent;
                // Tapping your own entry while logged in opens MyPageActivity. Any other user, or
                // any tap while logged out, opens UserCenterActivity with that row's uid.
                if (AccountManager.getInstance().isLoggedIn() && model.uid == AccountManager.getInstance().getAccount().uid) {
                    intent = new Intent(FansActivity.this, MyPageActivity.class);
                } else {
                    intent = new Intent(FansActivity.this, UserCenterActivity.class);
                    intent.putExtra("uid", model.uid);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Order matters here: the spinner must be on before the request, because
        // handleFansResponse clears the list only while refreshing.
        pageNum = 1;

        mSwipe.setRefreshing(true);
        dismissDialogs();
    }

    private void dismissDialogs() {
        // If checkLogin fails, no request is sent.
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }

        // The request runs on the io scheduler and its callbacks return on the main thread, which
        // the view updates inside them require.
        HttpClientFactory.createDefaultService(this)
                .fansList(AccountManager.getInstance().getAccount().auth_token, pageNum, pageSize)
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
                        // A failure while not refreshing came from load-more, so the adapter shows
                        // its load-more failure. A failed refresh only stops the spinner and keeps
                        // the old rows.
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
     * Applies one page to the list. Example with pageSize 10: a refresh that gets 10 rows replaces
     * the list, keeps load-more on and sets pageNum to 2. A later page of 4 rows is appended and
     * loadMoreEnd marks the list as finished.
     */
    public void handleFansResponse(FansResponse response) {
        if (mSwipe.isRefreshing()) {
            fanList.clear();
            adapter.notifyDataSetChanged();
            // Load-more is turned back on because an earlier loadMoreEnd may have switched it off.
            adapter.setEnableLoadMore(true);
        }
        if (response != null) {
            // An unexpected flag leaves the rows and pageNum unchanged, and handleToast reports
            // the server's message.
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
        // This runs after every response, including null or failed ones, so a refresh that empties
        // the list shows the no-data view.
        if (fanList.size() == 0) {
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
            // The model is found from the tagged holder's current adapter position, not a position
            // captured when the row was bound.
            final TeamModel model = fanList.get(holder.getAdapterPosition());

            int vid = v.getId();
            if (vid == R.id.follow_btn) {
                // Unfollowing asks for confirmation first; following is sent at once.
                if (model.isInterest == 1) {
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
                // Only the positive button sends the request; cancelling leaves the row as it is.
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
        // Sends 2 when the row is currently followed (isInterest 1) and 1 otherwise. The local
        // flag is not changed until the server accepts.
        int isFollow = model.isInterest == 1 ? 2 : 1;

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
                        // A failed request leaves isInterest untouched, so the button keeps its
                        // old state. Only a missing host produces a message.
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
     * Flips the model's isInterest, then rebinds that model's row so the button shows the new
     * state.
     */
    public void handleFollowResponse(BaseResponse response, View v, TeamModel model) {
        // A null response or an unexpected flag leaves isInterest unchanged.
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                if (model.isInterest == 1) {
                    model.isInterest = 0;
                    showToast(getString(R.string.follow_off_show));
                } else {
                    model.isInterest = 1;
                    showToast(getString(R.string.follow_on_show));
                }
                // The row is looked up again because the list may have been refreshed while the
                // request was in flight. A result of -1 means the model is gone, and nothing is
                // rebound.
                int position = fanList.indexOf(model);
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
        // If the layout has no toolbar view, no padding, back button or title is set up.
        if (statusView == null) {
            return;
        }
        //android 4.4以上活动界面会延伸至状态栏，为了防止这个问题特别加上了以下代码
        if (Build.VERSION.SDK_INT >= 19) {
            statusView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0,
                    0);
        }

        // The back button and title are optional in the toolbar layout and are wired only when
        // found.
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
