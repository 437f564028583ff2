/*
 * Shows a paged, pull-to-refresh list of team members for the role passed in the start Intent, and
 * opens a member's detail page on tap. initView reads the role, sets the title and builds the
 * adapter over teamList. initData resets to page 1 and calls initState, which fetches one page and
 * appends it. Refresh and load-more share pageNo and mSubscription, and the refresh spinner's
 * state when a response arrives decides whether that response replaces or extends the list. Each
 * row's copy button puts the member's wX value on the clipboard through JumpUtils.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.TeamNewModel;
import com.lorlarix.beegarden.model.rsp.SubTeamListResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 团队列表
 */

public class SubTeamListActivity extends BaseSearchActivity {


    /**
     * Intent extra key for the role value sent to the server; ROLE_NAME_TEXT carries the label
     * shown as the page title.
     */
    public static final String ROLE_NAME = "RoleName";
    public static final String ROLE_NAME_TEXT = "RoleNameText";

    @BindView(R.id.title_bar_team)
    View mTitleBarTeam;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Built in initView; initClick and initState both call into it, so they need initView to have
     * run first.
     */
    private SubTeamAdapter adapter;

    private String roleName;
    /**
     * Rows the adapter shows. The click handlers index this list by adapter position, so it must
     * stay the list handed to the adapter.
     */
    private List<TeamNewModel> teamList = new ArrayList<>();

    /**
     * Next page to request, counted from 1. initData resets it to 1, and it advances only after a
     * page is accepted.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Latest page request, kept so a refresh can cancel one still in flight.
     */
    private Subscription mSubscription;

    /**
     * Fetches page pageNo with the account's token and roleName on an IO thread and handles the
     * result on the main thread. Each accepted page adds its rows and bumps pageNo.
     */
    private void initState() {
        mSubscription = HttpClientFactory.createDefaultService(this).subTeamList(AccountManager.getInstance().getAccount().auth_token, roleName,pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubTeamListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors stop the spinner and mark the load-more footer failed so the user
                        // can retry. Only a host lookup failure gets a message; other errors stay
                        // silent.
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        if (e instanceof UnknownHostException){
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(SubTeamListResponse response) {
                        // A spinner still showing means this response answers a refresh for page
                        // 1, so old rows are dropped before the new ones are added. A load-more
                        // response keeps them.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            teamList.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(true);
                        }
                        if (response != null && response.data != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                adapter.addData(response.data.rows);
                                adapter.loadMoreComplete();
                                // With totalPages 3, pages 1 and 2 re-enable load-more and page 3
                                // shows the end footer. pageNo still advances to 4.
                                if(pageNo >= response.data.totalPages) {
                                    adapter.loadMoreEnd();
                                }else {
                                    adapter.setEnableLoadMore(true);
                                }
                                // Reached only on an expected status code, so a rejected page is
                                // requested again on the next load-more.
                                pageNo++;
                            } else {
                                // The server refused the request, so its flag, message, status and
                                // desc go to the base class to pick the toast.
                                SubTeamListActivity.this.handleToast(response.flag, response.msg, response.status, response.desc);
                                adapter.loadMoreFail();
                            }
                        } else {
                            SubTeamListActivity.this.showToast(getString(R.string.system_busy));
                            adapter.loadMoreFail();
                        }
                        // Cleared last, after the refresh check above has read it.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets the title bar's top margin to the status bar height so the bar sits below it, then
     * writes the role label as the title.
     */
    private void saveSearchHistory(String title) {
        //刷新标题栏
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleBarTeam.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(this);
        TextView title_tv = mTitleBarTeam.findViewById(R.id.tv_title);
        title_tv.setText(title);
    }

    /**
     * Starts the list for one role. roleName goes to the API and roleNameText becomes the title.
     */
    public static void actionStart(Context context, String roleName, String roleNameText) {
        Intent intent = new Intent(context, SubTeamListActivity.class);
        intent.putExtra(ROLE_NAME_TEXT, roleNameText);
        intent.putExtra(ROLE_NAME, roleName);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_sub_team_list;
    }

    @Override
    public void initClick() {
        // Pull-to-refresh restarts from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Load-more asks for the current pageNo, which onNext has already advanced past the last
        // loaded page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initState();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page with the tapped member's uid and role, which the detail
                // page sends back to the server.
                TeamMemberDetailActivity.actionStart(SubTeamListActivity.this, teamList.get(position).uid, teamList.get(position).roleName, teamList.get(position).roleNameText);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fired by the tv_copy_wechat child that bindItem registers.
                JumpUtils.copySuperSearch(SubTeamListActivity.this, teamList.get(position).wX);
                ToastUtil.showLong(SubTeamListActivity.this, "复制成功");
            }
        });
    }

    @Override
    public void initData() {
        // Switching the spinner on first is what tells onNext to replace the list rather than
        // append to it.
        mSwipeRefreshLayout.setRefreshing(true);
        // Cancels any running page request so a late answer cannot land after the reset.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        pageNo = 1;
        initState();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        roleName = intent.getStringExtra(ROLE_NAME);
        saveSearchHistory(intent.getStringExtra(ROLE_NAME_TEXT));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 12 dp above and on both sides. Only the last row also gets 12 dp
                // below, for example position 9 of ten.
                int position = parent.getChildLayoutPosition(view);
                outRect.top = NiceUtil.dp2px(parent.getContext(), 12);
                outRect.left = NiceUtil.dp2px(parent.getContext(), 12);
                outRect.right = NiceUtil.dp2px(parent.getContext(), 12);
                if (position == teamList.size() - 1) {
                    outRect.bottom = NiceUtil.dp2px(parent.getContext(), 12);
                }
            }
        });

        adapter = new SubTeamAdapter(teamList);
        // bindToRecyclerView also sets this adapter on mRecyclerView.
        adapter.bindToRecyclerView(mRecyclerView);
        // Shown while the list has no rows. It is inflated without attaching because the adapter
        // adds it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_error, mRecyclerView, false);
        emptyView.setBackgroundColor(getResources().getColor(R.color._F6F5FA));
        adapter.setEmptyView(emptyView);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow closes the screen.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads url into the view. Once the final image arrives, the view's width is resized to match
     * the image's aspect ratio at its current layout height. TeamMemberDetailActivity reuses this
     * for its role badge.
     */
    public static void setControllerListener(SimpleDraweeView simpleDraweeView, String url) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info there is nothing to size by, so the layout is left as it was.
                if (imageInfo == null) {
                    return;
                }
                //按图片宽高比调整宽度，高度不变
                int height = imageInfo.getHeight();
                int w = imageInfo.getWidth();
                // Float division keeps the ratio: a layout height of 40 with height 100 and w 250
                // gives a width of 100.
                layoutParams.width = (int) ((float) (layoutParams.height * w) / height);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Load failures are only printed, and the view keeps its previous size.
                throwable.printStackTrace();
            }
        };

        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                .setUri(Uri.parse(url)).build());
    }

    /**
     * Raw-typed adapter over TeamNewModel rows; convert casts each item and hands it to bindItem.
     */
    private class SubTeamAdapter extends BaseItemDraggableAdapter {

        public SubTeamAdapter(List<TeamNewModel> data) {
            super(R.layout.layout_item_sub_team, data);
        }

        /**
         * An empty nickname falls back to the phone number only for PARTNER and otherwise stays
         * empty. A name longer than 7 chars is cut, so "ABCDEFGHIJ" shows as "ABCDEFG…".
         */
        private String getNickName(TeamNewModel item) {
            String nickName = item.nickName;
            if (TextUtils.isEmpty(nickName)) {
                if (TextUtils.equals(item.roleName, "PARTNER")) {
                    nickName = item.phone;
                }
            } else {
                if (nickName.length() > 7) {
                    nickName = nickName.substring(0, 7) + "…";
                }
            }
            return nickName;
        }

        protected void bindItem(BaseViewHolder helper, TeamNewModel item) {
            SimpleDraweeView iv_head = helper.getView(R.id.iv_head);
            iv_head.setImageURI(item.avatar);
            // The role badge is sized to its image by setControllerListener.
            setControllerListener(helper.<SimpleDraweeView>getView(R.id.iv_role), item.roleNameUrl);
            String nickName = getNickName(item);
            helper.setText(R.id.tv_nickname, nickName);
            // In BaseViewHolder, setGone's flag means visible, so the name is hidden when it is
            // empty.
            helper.setGone(R.id.tv_nickname, !TextUtils.isEmpty(nickName));
            // PARTNER rows hide the phone line and use the shorter count label.
            if (TextUtils.equals(item.roleName, "PARTNER")) {
                helper.setGone(R.id.ll_mobile, false);
                helper.setText(R.id.tv_text_team_number, "人数");
            } else {
                helper.setGone(R.id.ll_mobile, true);
                helper.setText(R.id.tv_mobile, "手机号：" + item.phone);
                helper.setText(R.id.tv_text_team_number, "团队人数");
            }
            // The WeChat line appears only when wX is set.
            if (TextUtils.isEmpty(item.wX)) {
                helper.setGone(R.id.ll_wechat, false);
            } else {
                helper.setGone(R.id.ll_wechat, true);
                helper.setText(R.id.tv_wechat, "微信号：" + item.wX);
            }
            helper.setText(R.id.tv_login_time, "最近活跃：" + item.updateTime);
            helper.setText(R.id.tv_total, item.zongCount);
            helper.setText(R.id.tv_this_month_new, item.thisAddCount);
            helper.setText(R.id.tv_this_month_estimate, item.thisAddAmount);
            // Routes taps on the copy button to the item-child listener set in initClick.
            helper.addOnClickListener(R.id.tv_copy_wechat);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (TeamNewModel) item);
        }
    }
}
