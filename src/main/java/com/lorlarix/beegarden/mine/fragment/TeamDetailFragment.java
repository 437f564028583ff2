/*
 * Shows one user's team members in a paged, pull-to-refresh list, filtered by a VIP tab and
 * ordered by a sort code that the time header toggles. initView wires the tab bar, the sort
 * toggle, swipe refresh and load-more, and each of them changes the shared query state (page,
 * sortOrder, vipLevel) and then calls loadTeamMembers. That method fetches one page on an IO
 * thread and applies it on the main thread. Filter, sort and refresh changes first reset page to 1
 * and clear the list, while load-more only raises page. A sequence counter turns every callback of
 * an older request into a no-op once a newer request has started.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.mine.activity.NewTeamCombineActivity;
import com.lorlarix.beegarden.model.TabEntity;
import com.lorlarix.beegarden.model.TeamMemberModel;
import com.lorlarix.beegarden.model.rsp.CommonResponse;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamDetailFragment extends BaseFragment {
    @BindView(R.id.swiper)
    public SwipeRefreshLayout mSwipe;
    @BindView(R.id.listView)
    public RecyclerView teamRv;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_number)
    public TextView mTvNumber;
    @BindView(R.id.my_day_tab)
    CommonTabLayout ctlMyDayTab;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scroll_view;
    @BindView(R.id.tv_dirNum)
    public TextView mTvDirNum;
    @BindView(R.id.tvVip1)
    public TextView mTvVip1;
    @BindView(R.id.tvVip2)
    public TextView mTvVip2;
    @BindView(R.id.tvVip3)
    public TextView mTvVip3;
    @BindView(R.id.tvVip4)
    public TextView mTvVip4;
    @BindView(R.id.tvVip5)
    public TextView mTvVip5;
    @BindView(R.id.tvVip6)
    public TextView mTvVip6;
    @BindView(R.id.no_data)
    public LinearLayout ll_nodata;

    private TeamMemberAdapter memberAdapter;
    /**
     * Backing list handed to the adapter's constructor; each reset path clears it and notifies the
     * adapter before the page-1 reload.
     */
    private List<CommonResponse<TeamMemberModel>> members = new ArrayList<>();
    /**
     * 1-based page number sent with each request; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Sort code sent to the server; starts at 2 and the time header flips it between 2 and 1.
     */
    private int sortOrder = 2;
    /**
     * Level filter sent with each request, built as "VIP" plus the tab index, so the first tab
     * ("全部") yields "VIP0", the same as this starting value.
     */
    private String vipLevel = "VIP0";
    /**
     * Whose team is listed; read from the arguments in initView and compared with the signed-in
     * account's uid when rows are bound.
     */
    private int uid = 0;
    /**
     * Incremented for every request; a callback whose captured number differs from it belongs to
     * an overtaken request and returns early.
     */
    private int requestSeq = 0;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Stores the viewed user's uid and the given page value under "uid" and "page" in the
     * fragment's arguments.
     */
    public static TeamDetailFragment newInstance(int uid, int showPage) {
        TeamDetailFragment fragment = new TeamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("page", showPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_detail;
    }

    @Override
    public void initView(View v) {
        // Falls back to 0 when no uid argument was supplied.
        uid = getArguments().getInt("uid", 0);
          mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // Sets the refresh spinner's end offset to 80dp, converted to pixels for the current
        // screen density.
        mSwipe.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        // Seven tabs; onTabSelect turns the tab index straight into the VIP level, so this order
        // must stay levels 0 to 6.
        tabEntities.add(new TabEntity("全部",0,0));
        tabEntities.add(new TabEntity("VIP1",0,0));
        tabEntities.add(new TabEntity("VIP2",0,0));
        tabEntities.add(new TabEntity("VIP3",0,0));
        tabEntities.add(new TabEntity("VIP4",0,0));
        tabEntities.add(new TabEntity("VIP5",0,0));
        tabEntities.add(new TabEntity("VIP6",0,0));
        ctlMyDayTab.setTabData(tabEntities);
        memberAdapter = new TeamMemberAdapter(members);
        teamRv.setAdapter(memberAdapter);
        teamRv.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Called by the adapter to fetch the following page; page is raised before loadTeamMembers
        // reads it, and onError undoes the raise if the request fails.
        memberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadTeamMembers();
            }
        }, teamRv);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        ctlMyDayTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // For tabs 4 to 6 the scroll view jumps to its right end, and for tabs 0 to 3 to
                // its left end.
                if (position > 3) {
                    scroll_view.fullScroll(scroll_view.FOCUS_RIGHT);
                } else {
                    scroll_view.fullScroll(scroll_view.FOCUS_LEFT);
                }
                // For example, position 2 gives "VIP2" and position 0 gives "VIP0".
                vipLevel = "VIP" + position;
                // A new filter restarts paging: the list is emptied and redrawn before page 1 of
                // the new level is requested.
                page = 1;
                members.clear();
                memberAdapter.notifyDataSetChanged();
                loadTeamMembers();

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips sortOrder between 2 and 1 and puts the matching icon on the
                // header's right side, then reloads from page 1 under the new order.
                if (sortOrder == 1) {
                    sortOrder = 2;
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_jiang);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvTime.setCompoundDrawables(null, null, drawable, null);
                } else {
                    sortOrder = 1;
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_sheng);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvTime.setCompoundDrawables(null, null, drawable, null);
                }
                page = 1;
                members.clear();
                memberAdapter.notifyDataSetChanged();
                loadTeamMembers();
            }
        });
        // Reloads from page 1 with the current filter and sort; the spinner is stopped in
        // onCompleted or onError.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                members.clear();
                memberAdapter.notifyDataSetChanged();
                loadTeamMembers();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Starts the first fetch with whatever query state is current, which is page 1, sortOrder
        // 2 and "VIP0" unless a tab or the sort header was already used.
        loadTeamMembers();
    }

    private void loadTeamMembers() {
        // Shown for every request, including pull-to-refresh and load-more; only the callbacks of
        // the current request dismiss it.
        showWaitDialog("加载中...");
        // Captured for the callbacks below. If another load starts before this one answers,
        // requestSeq moves on and these callbacks return early; for example, a page-2 reply that
        // arrives after a tab switch is dropped instead of being appended to the new level's list.
        final int seq = ++requestSeq;
        // The network call runs on an IO thread and its results are delivered on the main thread,
        // so the callbacks can update views.
        HttpClientFactory.createDefaultService(context).teamList(AccountManager.getInstance().getAccount().auth_token, uid, sortOrder, page,vipLevel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonResponse<TeamMemberModel>>() {
                    @Override
                    public void onCompleted() {
                        // On success the refresh spinner is stopped only here, because onNext does
                        // not stop it.
                        if (seq != requestSeq) return;
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (seq != requestSeq) return;
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                        // A failed load-more undoes its page increment, so a retry asks for the
                        // same page, and puts the adapter into its load-failed state; a failed
                        // page-1 load only closes the dialog and spinner.
                        if (page > 1) {
                            page--;
                            memberAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(CommonResponse<TeamMemberModel> response) {
                        if (seq != requestSeq) return;
                        dismissWaitDialog();
                        // Ends the adapter's load-more state for any reply, including one whose
                        // flag is not 200, but only flag 200 adds rows.
                        memberAdapter.loadMoreComplete();
                        if (response.flag == 200) {
                            memberAdapter.addData(response.data.list);
                            // The level counters, the total and the empty view come from page 1
                            // only; later pages just append rows.
                            if (page == 1) {
                                mTvVip1.setText("vip1：" + response.data.gronp.v1 + "人");
                                mTvVip2.setText("vip2：" + response.data.gronp.v2 + "人");
                                mTvVip3.setText("vip3：" + response.data.gronp.v3 + "人");
                                mTvVip4.setText("vip4：" + response.data.gronp.v4 + "人");
                                mTvVip5.setText("vip5：" + response.data.gronp.v5 + "人");
                                mTvVip6.setText("vip6：" + response.data.gronp.v6 + "人");
                                mTvDirNum.setText(response.data.gronp.dirNum + "人");
                                mTvNumber.setText("共 " + response.data.count + " 人");
                                if (response.data.list.size() == 0){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                }
                            }

                            // A page with fewer than 10 rows is treated as the last one and
                            // switches load-more off; 10 or more switches it back on, which
                            // matters after a reset that follows a short page.
                            if (response.data.list.size() < 10) {
                                memberAdapter.setEnableLoadMore(false);
                            } else {
                                memberAdapter.setEnableLoadMore(true);
                            }
                        }
                    }
                });
    }

    /**
     * An IndexOutOfBoundsException during layout is printed and swallowed instead of ending the
     * app.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Raw BaseQuickAdapter that uses the item_new_team_detatil row layout; as an inner class it
     * reads the fragment's uid and calls the fragment's startActivity.
     */
    class TeamMemberAdapter extends BaseQuickAdapter {
        public TeamMemberAdapter(List<CommonResponse<TeamMemberModel>> members) {
            super(R.layout.item_new_team_detatil, members);
        }

        /**
         * When the listed team is the signed-in user's own, the row shows the real avatar and
         * nickname, and tapping ll_copius opens NewTeamCombineActivity for that member. Otherwise
         * the name is masked and the avatar blurred.
         */
        protected void bindMember(BaseViewHolder holder, final TeamMemberModel.Data member) {
            if (uid == AccountManager.getInstance().getAccount().uid) {
                SimpleDraweeView memberHeader = (SimpleDraweeView) holder.getView(R.id.user_img);
                memberHeader.setImageURI(member.avatar);
                holder.setText(R.id.tv_name, member.nickname);
                // Rows are recycled, so both branches set the arrow's visibility explicitly.
                holder.setVisible(R.id.ll_arrows, true);
                holder.getView(R.id.ll_copius).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewTeamCombineActivity.class);
                        intent.putExtra("uid", member.uid);
                        intent.putExtra("name", member.nickname);
                        startActivity(intent);
                    }
                });
            } else {
                // Another user's team: show only one character of the nickname
                holder.setVisible(R.id.ll_arrows, false);
                // Keeps one character near the middle, where index is half the length rounded up.
                // Length 4 gives index 2 and the third character. Length 5 gives index 3, and
                // index - 1 again picks the third, the true middle. Length 2 keeps the second
                // character, length 1 keeps the whole name, and an empty name yields "****".
                int index = (member.nickname.length() + 1) / 2;
                String readStar = "";
                if (member.nickname.length() > 2) {
                    if (member.nickname.length() % 2 == 0) {
                        readStar = member.nickname.substring(index, index + 1);
                    } else {
                        readStar = member.nickname.substring(index - 1, index);
                    }
                    readStar = "**" + readStar + "**";
                } else if (member.nickname.length() == 2) {

                    readStar = "**" + member.nickname.substring(1, 2) + "**";
                } else {
                    readStar = "**" + member.nickname + "**";
                }
                holder.setText(R.id.tv_name, readStar);
                ImageView imageView = holder.getView(R.id.user_img);

                // Loads the avatar with a placeholder, then blurs it, center-crops it and rounds
                // its corners with radius 50.
                Glide.with(mContext).load(member.avatar).placeholder(R.mipmap.ic_head).bitmapTransform(new BlurTransformation(mContext, 4, 4), new CenterCrop(mContext), new RoundedCornersTransformation(mContext, 50, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(imageView);
            }


            holder.getView(R.id.tv_copy_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the member's weChat value to JumpUtils.copySuperSearch and confirms
                    // with a long toast; this listener is set for own and other teams alike.
                    JumpUtils.copySuperSearch(mContext, member.weChat);
                    ToastUtil.showLong(mContext, "微信号复制成功!");
                }
            });
            holder.setText(R.id.tv_role, member.rolenames);
            // createtime is handed to Date(long), which reads it as milliseconds since the epoch.
            holder.setText(R.id.tv_time, "注册时间：" + DateUtils.formatDateWithContext(mContext, new Date(member.createtime)));
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Each item is cast to TeamMemberModel.Data; onNext supplies rows from
            // response.data.list.
            bindMember(helper, (TeamMemberModel.Data) item);
        }
    }
}
