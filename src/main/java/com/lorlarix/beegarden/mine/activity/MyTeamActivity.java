/*
 * Shows the signed-in account's team summary: one card per role with its totals and this-month and
 * last-month figures, plus an upline contact header when the server reports one. initView builds
 * the list, its spacing and the adapter over teamList. initClick then hooks pull-to-refresh and
 * item taps onto that adapter, so it needs initView to have run first. initData fetches the team
 * info with the account token on an IO thread and handles the reply on the main thread, replacing
 * the rows and filling the header. Tapping a role with a positive count opens SubTeamListActivity
 * for that role.
 */
package com.lorlarix.beegarden.mine.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.TeamNewModel;
import com.lorlarix.beegarden.model.rsp.MyTeamResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTeamActivity extends BaseSearchActivity {

    /**
     * The adapter is built on this list, and the item click handler and the item decoration read
     * it, so adapter positions index straight into it.
     */
    private List<TeamNewModel> teamList = new ArrayList<>();
    private TeamAdapter teamAdapter;

    /**
     * 适配状态栏高度并设置标题
     */
    private void initState() {
        //设置顶部边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleBarTeam
                .getLayoutParams();
        // Pushes the title bar down by the status bar height in pixels so the title sits below it.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        TextView tvTittle = (TextView) mTitleBarTeam.findViewById(R.id.tv_title);
        tvTittle.setText("我的团队");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initClick() {

        // Pull-to-refresh reruns the whole fetch; initData switches the spinner on itself.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Needs teamAdapter, which initView creates; before that it is null.
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamNewModel subTeamModel = teamList.get(position);
                // Roles with no members do nothing on tap. zongCount is a numeric string, so "0"
                // stays put while "12" opens the sub-team list for roleName, labelled with
                // roleNameText.
                if (Long.parseLong(subTeamModel.zongCount) > 0) {
                    SubTeamListActivity.actionStart(MyTeamActivity.this, subTeamModel.roleName, subTeamModel.roleNameText);
                }
            }
        });

    }

    @Override
    public void initData() {
        // The spinner being on also tells handleResponse to clear the old rows before adding the
        // new ones.
        mSwipeRefreshLayout.setRefreshing(true);
        HttpClientFactory.createDefaultService(this)
                .getTeamInfo(AccountManager.getInstance().getAccount().auth_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error stops the spinner, but only a failed host lookup is reported,
                        // as the no-network toast.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((MyTeamResponse) o);
                    }

                    public void handleResponse(MyTeamResponse rsp) {
                        // Clearing here makes a refresh replace the rows instead of appending the
                        // new ones after the old.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            teamList.clear();
                            teamAdapter.notifyDataSetChanged();
                        }
                        if (rsp != null && rsp.data != null) {
                            // A null body or null data shows the system-busy toast; a flag outside
                            // the expected codes goes to handleToast with the server's message
                            // fields.
                            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                                // A nonzero upUid means there is an upline to show: the list moves
                                // down 76dp to make room for the header with avatar and phone, and
                                // the mLlWX row shows only when upWx is non-empty.
                                if (rsp.data.upUid != 0) {
                                    ((ViewGroup.MarginLayoutParams) mSwipeRefreshLayout.getLayoutParams()).topMargin = NiceUtil.dp2px(MyTeamActivity.this, 76);
                                    mIvImg.setImageURI(rsp.data.upavatar);
                                    mTvMobile.setText(rsp.data.upPhone);
                                    if (TextUtils.isEmpty(rsp.data.upWx)) {
                                        mLlWX.setVisibility(View.GONE);
                                    } else {
                                        mLlWX.setVisibility(View.VISIBLE);
                                        mTvWX.setText(rsp.data.upWx);
                                    }
                                }
                                // The adapter notifies the view of the added rows itself.
                                teamAdapter.addData(rsp.data.rows);
                            } else {
                                handleToast(rsp.flag, rsp.msg, rsp.status, rsp.desc);
                            }
                        } else {
                            showToast(getString(R.string.system_busy));
                        }
                        // Runs after every branch above, so the spinner stops once any reply
                        // arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
    }

    @Override
    public void initView() {
        initState();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // Every row gets 10dp above it and 12dp on each side, converted to pixels for the
                // current screen.
                outRect.top = NiceUtil.dp2px(parent.getContext(), 10);
                outRect.left = NiceUtil.dp2px(parent.getContext(), 12);
                outRect.right = NiceUtil.dp2px(parent.getContext(), 12);
                // Only the last row gets a bottom gap, so the list ends with the same 10dp spacing
                // as between rows; with three rows only position 2 gets it.
                if (itemPosition == teamList.size() - 1)
                    outRect.bottom = NiceUtil.dp2px(parent.getContext(), 10);
            }
        });
        teamAdapter = new TeamAdapter(teamList);
        // Binding sets this adapter on mRecyclerView. Load-more is off, so the list shows only
        // what one response returns.
        teamAdapter.bindToRecyclerView(mRecyclerView);
        teamAdapter.setEnableLoadMore(false);
    }

    @OnClick({R.id.iv_back, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy:
                // Copies the text currently shown in mTvWX and confirms with a toast.
                JumpUtils.copySuperSearch(this, mTvWX.getText().toString());
                ToastUtil.showLong(this, "复制成功");
                break;
        }
    }

    /**
     * Draws one summary card per TeamNewModel using layout_item_team_summary_sub_info.
     */
    private class TeamAdapter extends BaseItemDraggableAdapter {

        public TeamAdapter(List<TeamNewModel> data) {
            super(R.layout.layout_item_team_summary_sub_info, data);
        }


        protected void bindItem(BaseViewHolder holder, TeamNewModel item) {
            String color = "#FEA60F";
            // COLONEL and GAOCOLONEL each get their own bar color; every other role keeps the
            // default.
            if (TextUtils.equals(item.roleName, "COLONEL")) {
                color = "#6999FF";
            } else if (TextUtils.equals(item.roleName, "GAOCOLONEL")) {
                color = "#F36CFF";
            }
            holder.setBackgroundColor(R.id.view_color, Color.parseColor(color));
            holder.setText(R.id.tv_name, item.roleNameText);
            // PARTNER rows label the total as a plain head count, all other roles as team size.
            holder.setText(R.id.tv_text_total, TextUtils.equals(item.roleName, "PARTNER") ? "人数" : "团队人数");
            holder.setText(R.id.tv_total, item.zongCount);
            holder.setText(R.id.tv_this_month_estimate, item.thisAddAmount);
            holder.setText(R.id.tv_last_month_estimate, item.lastAddAmount);
            holder.setText(R.id.tv_this_month_new, item.thisAddCount);
            holder.setText(R.id.tv_last_month_new, item.lastAddCount);
        }


        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Each item is cast to TeamNewModel, the only type the adapter's list holds.
            bindItem(helper, (TeamNewModel) item);

        }
    }

    /**
     * Filled in by MyTeamActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.title_bar_team)
    View mTitleBarTeam;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_img)
    SimpleDraweeView mIvImg;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.ll_wx)
    LinearLayout mLlWX;
    @BindView(R.id.tv_wx)
    TextView mTvWX;

}
