/*
 * Shows a paged list of a user's team members for a chosen day, with seven day tabs and two sort
 * tabs (invites and orders) above a pull-to-refresh list. initView reads the uid argument, builds
 * the adapter, fills the day tabs and starts the first load. Every load goes through loadTeamData,
 * which requests ten rows using the shared selectedDate, queryType, sortType and pageNum. A
 * refresh, a day tap or a sort tap resets pageNum to 1 and empties the list before loading, while
 * load-more increments pageNum and appends rows. Rows show full details only when the uid equals
 * the logged-in account; otherwise the avatar is blurred and the nickname masked.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.mine.activity.NewTeamCombineActivity;
import com.lorlarix.beegarden.model.DateModel;
import com.lorlarix.beegarden.model.OrderModel;
import com.lorlarix.beegarden.model.TeamDataModel;
import com.lorlarix.beegarden.model.rsp.CommonResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewTeamFragment extends BaseFragment {
    @BindView(R.id.swipe)
    public SwipeRefreshLayout mSwipe;
    @BindView(R.id.listView2)
    public RecyclerView teamRv;
    private TeamAdapter adapter;
    /**
     * The adapter is built on this list, and refresh and tab taps clear it directly and then call
     * notifyDataSetChanged to empty the visible rows.
     */
    private List<CommonResponse<OrderModel>> items = new ArrayList<>();
    /**
     * Tag string of the selected day tab, sent as the date filter; initDayViews sets it before the
     * first load.
     */
    private String selectedDate = "";
    /**
     * Set to 1 when the order tab is active and 2 when the invite tab is; the fragment starts on
     * the invite tab.
     */
    private int queryType = 2;
    /**
     * Sort direction sent with the query. It resets to 2 each time a tab is newly chosen and
     * toggles between 2 and 1 on repeated taps of the same tab; 2 draws ic_jiang on the tab and 1
     * draws ic_sheng.
     */
    private int sortType = 2;
    /**
     * 1-based page number; load-more increments it, and a failed page rolls it back.
     */
    private int pageNum = 1;
    /**
     * Current request, kept so that a new load can cancel the previous one.
     */
    private Subscription teamSubscription;
    /**
     * Uid whose team is listed, read from the uid argument; it is compared with the logged-in uid
     * to decide how rows are shown.
     */
    private int userId = 0;
    @BindView(R.id.tv_day1)
    public TextView mTvDay1;
    @BindView(R.id.tv_day2)
    public TextView mTvDay2;
    @BindView(R.id.tv_day3)
    public TextView mTvDay3;
    @BindView(R.id.tv_day4)
    public TextView mTvDay4;
    @BindView(R.id.tv_day5)
    public TextView mTvDay5;
    @BindView(R.id.tv_day6)
    public TextView mTvDay6;
    @BindView(R.id.tv_day7)
    public TextView mTvDay7;
    /**
     * The seven day tabs in display order. initDayViews replaces this array with the bound views,
     * and selectDay iterates it, so it must be filled before any day is selected.
     */
    TextView[] dayViews = new TextView[7];
    @BindView(R.id.tv_invite)
    public TextView mTvinvite;
    @BindView(R.id.tv_order)
    public TextView mTvorder;
    @BindView(R.id.no_data)
    public LinearLayout ll_nodata;

    /**
     * Packs uid and page into the arguments; initView reads back uid, defaulting to 0 when it is
     * absent.
     */
    public static NewTeamFragment newInstance(int uid, int page) {
        NewTeamFragment fragment = new NewTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_team;
    }

    @Override
    public void initView(View view) {
        userId = getArguments().getInt("uid", 0);
        System.out.println("Uid:" + userId);
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
//设置刷新图标、进度条与顶部的距离
        mSwipe.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        adapter = new TeamAdapter(items);
        teamRv.setAdapter(adapter);
        teamRv.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each load-more advances pageNum before loading, so the request asks for the next page of
        // 10; on failure the subscriber undoes the increment.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadTeamData();
            }
        }, teamRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The day tabs must be set up before the first load because they supply selectedDate and
        // the initial sort-tab state.
        initDayViews();
        loadTeamData();
    }

    /**
     * 布局子项时捕获 IndexOutOfBoundsException，避免数据不一致时崩溃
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

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    /**
     * Marks tv as the chosen day with bold 23sp text in base_state_bar colour and resets every
     * other day tab to normal 14sp text in base_good; tv is matched against dayViews by identity.
     */
    private void selectDay(TextView tv) {
        tv.setTextColor(context.getResources().getColor(R.color.base_state_bar));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i] != tv) {
                dayViews[i].setTextColor(context.getResources().getColor(R.color.base_good));
                dayViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    /**
     * Colours the active sort tab c50 and gives it an icon for sortType, with 2 giving ic_jiang
     * and any other value ic_sheng; the other tab gets base_state_bar colour and ic_normal.
     */
    private void updateSortTabs(TextView selectedTab, TextView otherTab, int sortType) {
        selectedTab.setTextColor(context.getResources().getColor(R.color.c50));
        otherTab.setTextColor(context.getResources().getColor(R.color.base_state_bar));
        Drawable sortDrawable = sortType == 2 ?
                context.getResources().getDrawable(R.mipmap.ic_jiang) : context.getResources().getDrawable(R.mipmap.ic_sheng);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's minimum size.
        sortDrawable.setBounds(0, 0, sortDrawable.getMinimumWidth(), sortDrawable.getMinimumHeight());
        selectedTab.setCompoundDrawables(null, null, sortDrawable, null);
        Drawable otherDrawable = context.getResources().getDrawable(R.mipmap.ic_normal);
        otherDrawable.setBounds(0, 0, otherDrawable.getMinimumWidth(), otherDrawable.getMinimumHeight());
        otherTab.setCompoundDrawables(null, null, otherDrawable, null);
    }


    private void initDayViews() {
        dayViews = new TextView[]{mTvDay1, mTvDay2, mTvDay3, mTvDay4, mTvDay5, mTvDay6, mTvDay7};
        // Each date's formatTime becomes the tab text, and its time, as a string, becomes the tag
        // that is later sent as selectedDate; the loop is bounded by the number of dates returned.
        List<DateModel> dates = DateUtils.getRecentDates(-7);
        for (int i = 0; i < dates.size(); i++) {
            dayViews[i].setText(dates.get(i).formatTime);
            dayViews[i].setTag(dates.get(i).time + "");
        }
        // The first tab starts selected, together with the default invite sort.
        selectedDate = (String) mTvDay1.getTag();
        selectDay(mTvDay1);
        updateSortTabs(mTvinvite, mTvorder, sortType);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears the list first, because loaded
                // pages are appended.
                pageNum = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                loadTeamData();
            }

        });
    }

    /**
     * Shows the wait dialog and cancels any request still running, so a stale response cannot
     * append to the list. It then asks for page pageNum with 10 rows using the current filters,
     * running the request on the io scheduler and delivering callbacks on the main thread.
     */
    private void loadTeamData() {
        showWaitDialog("加载中...");
        if (teamSubscription != null) {
            teamSubscription.unsubscribe();
        }
        // Captures the page this request asks for, since pageNum may change before the callbacks
        // run; the callbacks use it to tell a first page from a load-more.
        final int requestPage = pageNum;
        teamSubscription = HttpClientFactory.createDefaultService(context)
                .getMyTeamData(userId, selectedDate, queryType, sortType, pageNum, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonResponse<TeamDataModel>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError each end a request, so both hide the dialog and
                        // the refresh spinner.
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps pageNum back, so the next load-more asks for
                        // the same page again; a failed first page leaves pageNum at 1.
                        if (requestPage > 1) {
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(CommonResponse<TeamDataModel> response) {
                        adapter.loadMoreComplete();
                        // Only flag 200 counts as success; any other flag is handled like a
                        // failure and also shows a toast.
                        if (response.flag == 200) {
                            adapter.addData(response.data.list);
                            if (requestPage == 1) {

                                // The empty view is decided only on page 1: an empty first page
                                // shows it, and later pages never change it.
                                ll_nodata.setVisibility(response.data.list.size() == 0 ? View.VISIBLE : View.GONE);


                            }
                            System.out.println("345：" + response.data.list.size());
                            // A page shorter than the page size of 10 is treated as the last one,
                            // so 7 rows ends load-more. Exactly 10 rows keeps load-more enabled,
                            // even when no further rows exist.
                            if (response.data.list.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                            }
                        } else {
                            if (requestPage > 1) {
                                pageNum--;
                                adapter.loadMoreFail();
                            }
                            ToastUtil.showLong(context, "加载失败");
                        }
                    }
                });
    }

    @OnClick({R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7, R.id.tv_invite, R.id.tv_order})
    public void onClick(View view) {
        // Day taps change only selectedDate and the highlight, while sort taps change queryType
        // and sortType; every handled id then falls through to a reload from page 1.
        switch (view.getId()) {
            case R.id.tv_day1:
                selectedDate = (String) mTvDay1.getTag();
                selectDay(mTvDay1);
                break;
            case R.id.tv_day2:
                selectedDate = (String) mTvDay2.getTag();
                selectDay(mTvDay2);
                break;
            case R.id.tv_day3:
                selectedDate = (String) mTvDay3.getTag();
                selectDay(mTvDay3);
                break;
            case R.id.tv_day4:
                selectedDate = (String) mTvDay4.getTag();
                selectDay(mTvDay4);
                break;
            case R.id.tv_day5:
                selectedDate = (String) mTvDay5.getTag();
                selectDay(mTvDay5);
                break;
            case R.id.tv_day6:
                selectedDate = (String) mTvDay6.getTag();
                selectDay(mTvDay6);
                break;
            case R.id.tv_day7:
                selectedDate = (String) mTvDay7.getTag();
                selectDay(mTvDay7);
                break;
            case R.id.tv_invite:
                // Switching from the order tab starts the invite tab at sortType 2. Tapping the
                // already active invite tab flips sortType between 2 and 1 and toasts the new
                // order.
                if (queryType == 1) {
                    queryType = 2;
                    sortType = 2;
                    ToastUtil.showLong(context, "邀请最多");
                } else {
                    queryType = 2;
                    if (sortType == 2) {
                        sortType = 1;
                        ToastUtil.showLong(context, "邀请最少");
                    } else {
                        sortType = 2;
                        ToastUtil.showLong(context, "邀请最多");
                    }
                }
                updateSortTabs(mTvinvite, mTvorder, sortType);
                break;
            case R.id.tv_order:
                // Mirrors the invite case, using queryType 1 and the order tab.
                if (queryType == 2) {
                    queryType = 1;
                    sortType = 2;
                    ToastUtil.showLong(context, "订单最多");
                } else {
                    queryType = 1;
                    if (sortType == 2) {
                        sortType = 1;
                        ToastUtil.showLong(context, "订单最少");
                    } else {
                        sortType = 2;
                        ToastUtil.showLong(context, "订单最多");
                    }
                }
                updateSortTabs(mTvorder, mTvinvite, sortType);
                break;
            default:
                // Unknown ids return without reloading.
                return;
        }
        // Resetting before the load makes page 1 under the new filter replace the old rows instead
        // of appending to them.
        pageNum = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadTeamData();
    }

    /**
     * Raw-typed adapter over items; convert casts each element to TeamDataModel.Data, so at
     * runtime the list must hold only that type.
     */
    class TeamAdapter extends BaseQuickAdapter {

        public TeamAdapter(List data) {
            // adapter的第一个参数是单行的布局layout,第二个参数是我们的数据集合data
            super(R.layout.item_new_team, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindTeamItem(helper, (TeamDataModel.Data) item);
        }

        protected void bindTeamItem(BaseViewHolder holder, final TeamDataModel.Data item) {
            final String name;
            // userId is fixed for the fragment, so every row takes the same branch. The user's own
            // team gets a clear avatar, an arrow and a tap into NewTeamCombineActivity with the
            // member's uid and nickname; another user's team gets a blurred avatar and a masked
            // name.
            if (userId == AccountManager.getInstance().getAccount().uid) {
                SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.user_img);
                drawee.setImageURI(item.avatar);
                holder.setVisible(R.id.ll_arrow, true);
                holder.getView(R.id.rl_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, NewTeamCombineActivity.class);
                        intent.putExtra("uid", item.uid);
                        intent.putExtra("name", item.nickname);
                        startActivity(intent);
                    }
                });

                name = item.nickname;
            } else {
                holder.setVisible(R.id.ll_arrow, false);
                Glide.with(mContext)
                        .load(item.avatar)
                        .placeholder(R.mipmap.ic_head)
                        .bitmapTransform(new BlurTransformation(mContext, 4, 4),
                                new CenterCrop(mContext),
                                new RoundedCornersTransformation(mContext, 50, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(((ImageView) holder.getView(R.id.user_img)));
                String prefix = "**";
                String subfix = "**";

                // Masks the nickname down to one character between ** and **. For a length n above
                // 2, firstWord is (n+1)/2: n=5 gives 3 and keeps index 2, the middle, and n=4
                // gives 2 and keeps index 2, the third character. Length 2 keeps the second
                // character, and shorter names are kept whole, so an empty name shows ****.
                int firstWord = (item.nickname.length() + 1) / 2;
                if (item.nickname.length() > 2) {
                    name = item.nickname.length() % 2 == 0 ? prefix + item.nickname.substring(firstWord, firstWord + 1) + subfix : prefix + item.nickname.substring(firstWord - 1, firstWord) + subfix;
                } else if (item.nickname.length() == 2) {
                    name = prefix + item.nickname.substring(1, 2) + subfix;
                } else {
                    name = prefix + item.nickname + subfix;
                }

            }
            holder.setText(R.id.tv_name, name);
            holder.setText(R.id.tv_role, item.rolenames);
            // createtime is passed to new Date, so it is read as milliseconds since the epoch.
            holder.setText(R.id.tv_time, "注册时间：" + DateUtils.formatDateWithContext(mContext, new Date(item.createtime)));

            // Each count is concatenated with an empty string so setText receives a String; a bare
            // int would be read as a string resource id.
            holder.setText(R.id.tv_invite_1, item.yesterdayInviteNum + "");
            holder.setText(R.id.tv_invite_2, item.weekInviteNum + "");
            holder.setText(R.id.tv_invite_3, item.monthInviteNum + "");
            holder.setText(R.id.tv_invite_4, item.accumulationInviteNum + "");
            holder.setText(R.id.tv_order_1, item.yesterdayOrderNum + "");
            holder.setText(R.id.tv_order_2, item.weekOrderNum + "");
            holder.setText(R.id.tv_order_3, item.monthOrderNum + "");
            holder.setText(R.id.tv_order_4, item.accumulationOrderNum + "");
        }
    }
}
