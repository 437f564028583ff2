/*
 * Shows a user's team member counts as a list of six rows whose layout depends on the signed-in
 * account's VIP role. initView reads the target user id from the arguments and wires
 * pull-to-refresh, initClick starts the first load, and each refresh calls loadTeamNumbers. That
 * method fetches the counts off the main thread and rebuilds the shared teamItems list on the main
 * thread. TeamAdapter then draws each TeamItem by showing one of three sections of the row layout,
 * chosen by the item's level. The row for the current role links to the upgrade page.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.model.rsp.TeamNumberResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.StatusCodeChecker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamNumberFragment extends BaseFragment {

    @BindView(R.id.swiper)
    public SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    /**
     * Replaced with a new instance on each successful response; null until the first one arrives.
     */
    TeamAdapter adapter;

    /**
     * Backing list shared by every adapter instance, cleared and refilled on the main thread in
     * onNext.
     */
    private List<TeamItem> teamItems = new ArrayList<>();
    /**
     * Id of the user whose team is queried; 0 until initView reads it, and also 0 if the "uid"
     * argument is absent.
     */
    private int userId = 0;

    /**
     * Both values go into the arguments bundle so they survive fragment re-creation; only "uid" is
     * read back in this class.
     */
    public static TeamNumberFragment newInstance(int uid, int page) {
        TeamNumberFragment fragment = new TeamNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the auth token and userId to getMyTeamInfo; the work is subscribed on the io scheduler
     * and observed on the main thread, so the callbacks below may touch views.
     */
    private void loadTeamNumbers() {
        HttpClientFactory.createDefaultService(context).getMyTeamInfo(
                AccountManager.getInstance().getAccount().auth_token, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TeamNumberResponse>() {
                    @Override
                    public void onCompleted() {
                        // Clears the pull-to-refresh spinner whether or not it is showing, so the
                        // initial load also ends here.
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the previous rows stay on screen.
                        Log.e("TeamNumberFragment", "loadTeamNumbers failed", e);
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(TeamNumberResponse response) {
                        // A response with an unexpected flag changes nothing and leaves the old
                        // rows in place.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            teamItems.clear();
                            // Each role builds six rows: the level-0 marker sits at position n for
                            // VIPn, count rows before it are level 1, those after it are level 2,
                            // and only the oneNum row is marked direct. For VIP3 this gives oneNum
                            // and twoNum as level 1, the VIP3 marker, then threeNum, fourNum and
                            // fiveNum as level 2.
                            if (AccountManager.getInstance().getAccountInfo().role.equals("VIP1")) {
                                teamItems.add(new TeamItem(0, 0, "VIP1"));
                                teamItems.add(new TeamItem(2, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fiveNum + ""));
                            } else if (AccountManager.getInstance().getAccountInfo().role.equals("VIP2")) {
                                teamItems.add(new TeamItem(1, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(0, 0, "VIP2"));
                                teamItems.add(new TeamItem(2, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fiveNum + ""));
                            } else if (AccountManager.getInstance().getAccountInfo().role.equals("VIP3")) {
                                teamItems.add(new TeamItem(1, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(0, 0, "VIP3"));
                                teamItems.add(new TeamItem(2, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fiveNum + ""));
                            } else if (AccountManager.getInstance().getAccountInfo().role.equals("VIP4")) {
                                teamItems.add(new TeamItem(1, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(0, 0, "VIP4"));
                                teamItems.add(new TeamItem(2, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(2, 0, response.data.fiveNum + ""));
                            } else if (AccountManager.getInstance().getAccountInfo().role.equals("VIP5")) {
                                teamItems.add(new TeamItem(1, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(0, 0, "VIP5"));
                                teamItems.add(new TeamItem(2, 0, response.data.fiveNum + ""));
                            } else if (AccountManager.getInstance().getAccountInfo().role.equals("VIP6")) {
                                teamItems.add(new TeamItem(1, 1, response.data.oneNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.twoNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.threeNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.fourNum + ""));
                                teamItems.add(new TeamItem(1, 0, response.data.fiveNum + ""));
                                teamItems.add(new TeamItem(0, 0, "VIP6"));
                            }

                            // A role that matches none of the branches leaves the list empty, so
                            // an empty adapter is set. A fresh adapter is built on every response
                            // rather than notifying the existing one.
                            adapter = new TeamAdapter(teamItems);
                            mRecycleview.setAdapter(adapter);
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_number;
    }

    @Override
    public void initView(View view) {
        // Must run before the first load, since loadTeamNumbers sends this value.
        userId = getArguments().getInt("uid", 0);
        mSwipe.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // Scales the spinner in and ends it 80dp below the top; at a density of 2.0 that is 160
        // pixels.
        mSwipe.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        getResources().getDisplayMetrics()));
        mRecycleview.setLayoutManager(new LinearLayoutManager(context));
        // Each pull re-runs the full request and rebuilds all rows.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeamNumbers();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Starts the first load without waiting for a pull, relying on userId having already been
        // set in initView.
        loadTeamNumbers();
    }

    /**
     * Raw BaseQuickAdapter, so items arrive as Object and are cast to TeamItem in convert; an item
     * of any other type would throw ClassCastException.
     */
    class TeamAdapter extends BaseQuickAdapter {
        public TeamAdapter(List<TeamItem> data) {
            super(R.layout.item_teamnumber, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object obj) {

            bindItem(holder, (TeamItem) obj);
        }

        /**
         * Each row holds all three sections and shows exactly one of them, chosen by level. Every
         * branch sets all three visibilities because a recycled holder keeps the previous row's
         * state. Levels other than 0, 1 and 2 leave the holder unchanged.
         */
        protected void bindItem(BaseViewHolder holder, TeamItem item) {

            if (item.level == 0) {
                holder.getView(R.id.rl_layout1).setVisibility(View.GONE);
                holder.getView(R.id.rl_layout2).setVisibility(View.GONE);
                holder.getView(R.id.rl_layout3).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_level, "你当前为" + item.text + "，");
                // For the top role the tip text is replaced and tv_upclick is hidden, since
                // setGone with false hides the view.
                if (AccountManager.getInstance().getAccountInfo().role.equals("VIP6")) {
                    holder.setText(R.id.tv_tip32, "你已享受所有团队收益");
                    holder.setGone(R.id.tv_upclick,false);
                }
                // Tapping the marker row opens BaseWebActivity on the VIP page URL built by
                // ApiUrls.h5PageWithToken.
                holder.getView(R.id.ll_jumpupgrada).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TeamNumberFragment.this.getContext(), BaseWebActivity.class);
                        intent.putExtra("title", "升级VIP");
                        intent.putExtra("url", ApiUrls.h5PageWithToken("app/page/vip"));
                        startActivity(intent);
                    }
                });
            } else if (item.level == 1) {
                holder.getView(R.id.rl_layout1).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_layout2).setVisibility(View.GONE);
                holder.getView(R.id.rl_layout3).setVisibility(View.GONE);
                // A direct value of 1 picks the second label; in the rows built by onNext only the
                // oneNum row has it.
                if (item.direct == 0) {
                    holder.setText(R.id.tv_tipsw, "其他团队");
                } else {
                    holder.setText(R.id.tv_tipsw, "直属团队");
                }
                // Count text is the number followed by a unit suffix, so "12" becomes "12人".
                holder.setText(R.id.tvNum, item.text + "人");
            } else if (item.level == 2) {
                // Same labelling as level 1, but written into the rl_layout2 section's own views.
                if (item.direct == 0) {
                    holder.setText(R.id.tv_tipw2, "其他团队");
                } else {
                    holder.setText(R.id.tv_tipw2, "直属团队");
                }
                holder.setText(R.id.tvNum2, item.text + "人");
                holder.getView(R.id.rl_layout1).setVisibility(View.GONE);
                holder.getView(R.id.rl_layout2).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_layout3).setVisibility(View.GONE);
            }
        }
    }

    class TeamItem {
        public TeamItem(int level, int direct, String text) {
            this.level = level;
            this.direct = direct;
            this.text = text;
        }

        //0自己标签1是1级标签2是2级标签
        public int level;
        public int direct;  //1是直接联盟，0是其他
        /**
         * Holds the role name for level 0 and the member count as a decimal string otherwise.
         */
        public String text;
    }
}
