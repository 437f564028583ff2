/*
 * Shows a paged, pull-to-refresh list of missions fetched with the signed-in account's token, and
 * lets the user act on a mission from its status badge. Network calls run on the io scheduler and
 * report back on the main thread. There they update the shared mMissions list that the adapter
 * renders, toggle the swipe spinner, and show or hide the empty view. mPage is the one page
 * cursor: pull-to-refresh resets it to 1, load-more advances it before the request, and a failed
 * request steps it back. Tapping a badge either applies for the mission, or fetches tips and opens
 * StartBeeActivity after the user confirms.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.activity.MissionDetailActivity;
import com.lorlarix.beegarden.bee.activity.StartBeeActivity;
import com.lorlarix.beegarden.model.CommonGoods;
import com.lorlarix.beegarden.model.MissionModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MissionFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * The same list instance is handed to the adapter, so adapter.addData appends here and
     * mMissions.size() matches what is displayed.
     */
    private List<MissionModel> mMissions = new ArrayList<>();
    private MissionAdapter mAdapter;
    /**
     * One-based page cursor sent with each list request; mPageSize is also the threshold below
     * which a page counts as the last one.
     */
    private int mPage = 1;
    private int mPageSize = 10;


    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.tv_scroll)
    View scrollRl;

    /**
     * Pull-to-refresh restarts from page 1, and loadMissions clears the old rows when that page
     * arrives.
     */
    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPage = 1;
            loadMissions();
        }
    };


    /**
     * Sends an apply request for the mission id and toasts the server message whatever the flag.
     * On a 200 flag it marks the row at the given position as applying, so its badge takes the
     * second state color and a later tap no longer matches the apply branch.
     */
    private void applyMission(int uid, final int position) {
        mSwipe.setRefreshing(true);
        String token = AccountManager.getInstance().getAccount().auth_token;
        // subscribeOn runs the request on an io thread and observeOn delivers the callbacks on the
        // main thread, which the spinner, toast and adapter calls below require.
        HttpClientFactory.createDefaultService(getContext()).taskApply(token, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误处理
                        mSwipe.setRefreshing(false);
                        CustomToast.showLong(context, "申请失败");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        CustomToast.showLong(context, response.message);
                        // Any flag other than 200 leaves the row unchanged after the toast.
                        if (response.flag == 200) {
                            mMissions.get(position).setApplyStatus(1);
                            mMissions.get(position).setStatusText("任务申请中");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fetches the start tips text and, on a 200 flag, passes it to the confirm dialog together
     * with the task id, sku and shop. On an error or another flag, the spinner just stops.
     */
    private void loadAndStartMission(final int taskId, final String skuId, final String shop) {
        mSwipe.setRefreshing(true);
        String token = AccountManager.getInstance().getAccount().auth_token;
        HttpClientFactory.createDefaultService(context).getTaskTips(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误处理
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(ShortResponse response) {
                        if (response.flag == 200) {
                            showStartDialog(response.data, taskId, skuId, shop);
                        }
                    }
                });
    }

    /**
     * Confirming opens StartBeeActivity with taskId, skuId and shop extras, and cancelling does
     * nothing. The dialog uses the host's fragment manager, so the host activity must be a
     * BaseSearchActivity or the cast throws ClassCastException.
     */
    private void showStartDialog(final String data, final int taskId, final String skuId, final String shop) {
        YesNoDialog.newInstance("提示", data, "确定", "取消", new YesNoDialog.ConfirmListener() {
            @Override
            public boolean onConfirm(YesNoDialog bee_dialog) {
                Intent intent = new Intent(context, StartBeeActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("skuId", skuId);
                intent.putExtra("shop", shop);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onCancel(YesNoDialog bee_dialog) {
                return false;
            }
        }).show(((BaseSearchActivity) context).getFragmentManager(), "");
    }


    /**
     * Requests page mPage, with the last argument fixed at 0, and merges it into mMissions: page 1
     * replaces the list and later pages append.
     */
    private void loadMissions() {
        mSwipe.setRefreshing(true);
        String token = AccountManager.getInstance().getAccount().auth_token;
        HttpClientFactory.createDefaultService(getContext()).taskList(token, mPage, mPageSize, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<MissionModel>>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误处理
                        mSwipe.setRefreshing(false);
                        // Undoes the load-more increment so the same page is asked for again. For
                        // example, a failure on page 3 leaves mPage at 2, and the next load-more
                        // requests 3 again; page 1 is never lowered.
                        if (mPage > 1) {
                            mPage -= 1;
                        }
                        // Ends the footer's loading state even on failure, so another load-more
                        // can be triggered.
                        mAdapter.loadMoreComplete();
                        llNoData.setVisibility(mMissions.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(BaseListResponse<MissionModel> response) {
                        // A refresh arrives here with mPage 1, so the old rows are dropped before
                        // the new page is added.
                        if (mPage == 1) {
                            mMissions.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.addData(response.data);
                        mAdapter.loadMoreComplete();
                        // A short page ends paging: with mPageSize 10, a page of 7 calls
                        // loadMoreEnd. A full final page of 10 keeps load-more enabled until a
                        // later page comes back short.
                        if (response.data.size() < mPageSize) {
                            mAdapter.loadMoreEnd();
                        }
                        llNoData.setVisibility(mMissions.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Hides the dismissible view bound to tv_scroll.
     */
    @OnClick({R.id.iv_close})
    void closeScroll() {
        scrollRl.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mission;
    }

    /**
     * Wires the refresh listener, the adapter over mMissions, item taps and load-more; load-more
     * is attached to mRecycleView, whose scrolling drives it.
     */
    @Override
    public void initView(View mView) {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mSwipe.setOnRefreshListener(mRefreshListener);
        mAdapter = new MissionAdapter(mMissions);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, MissionDetailActivity.class);
                // Item taps open the detail screen with the mission id; the position indexes
                // mMissions directly because the adapter shares that list.
                intent.putExtra("id", mMissions.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before the request; the error path in loadMissions rolls it back.
                mPage += 1;
                loadMissions();
            }
        }, mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Starts the first page load.
     */
    @Override
    public void initClick() {
        loadMissions();
    }


    /**
     * Renders one mission row: the title with the shop's platform logo, the prices, the plan
     * count, the status badge and the creation time, and wires the badge's tap actions.
     */
    private class MissionAdapter extends BaseQuickAdapter<MissionModel, BaseViewHolder> {
        public MissionAdapter(List<MissionModel> data) {
            super(R.layout.item_mission, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final MissionModel mission) {
            // Captured at bind time for the click listener below. They stay current because
            // applyMission calls notifyDataSetChanged, which rebinds the row.
            final int status = mission.getStatus();
            final int applyStatus = mission.getApplyStatus();
            SimpleDraweeView ivProduct = holder.getView(R.id.iv_product);
            SimpleDraweeView ivAvator = holder.getView(R.id.user_img);
            CommonGoods item = mission.getItem();

            // The three leading spaces make room for the logo: characters 0 and 1 become the logo
            // and the third space separates it from the title. If no logo is found, the spaces
            // remain as plain indentation.
            String origin = "   " + item.getTitle();
            Spannable span = new SpannableStringBuilder(origin);
            CenteredImageSpan logoSpan = JumpUtils.getPlatformLogo(activity, item.getShop());
            if (logoSpan != null) {
                span.setSpan(logoSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The last field multiplies the unit price by the plan count, so a price of 2 with a
            // plan of 5 yields 10 for the total.
            holder.setText(R.id.tv_mission_owner, mission.getNickname())
                    .setText(R.id.tv_product_name, span)
                    .setText(R.id.tv_price, "￥" + item.getPriceAfterCoupons())
                    .setText(R.id.tv_coupon, "￥" + item.getCoupon())
                    .setText(R.id.tv_commfee, "￥" + item.getCommfee())
                    .setText(R.id.tv_create_fee, "￥" + mission.getPrice())
                    .setText(R.id.tv_plan_num, "" + mission.getPlannum())
                    .setText(R.id.tv_status, mission.getStatusText())
                    .setText(R.id.tv_mission_time, DateUtils.formatDateWithContext(mContext, new Date(mission.getCreatetime())))
                    .setText(R.id.tv_total_create_fee, "￥" + mission.getPrice() * mission.getPlannum());
            ivAvator.setImageURI(mission.getAvatar());
            ivProduct.setImageURI(item.getPic());
            // The badge color comes from the status and apply status pair. Any pair not listed,
            // such as status 3 with apply status 2, keeps base_state_bar.
            int colorId = R.color.base_state_bar;
            if (status == 3 && applyStatus == 0) {
                colorId = R.color.color_mission_state_1;
            } else if (status == 3 && applyStatus == 1) {
                colorId = R.color.color_mission_state_2;
            } else if (status == 4 && applyStatus == 2) {
                colorId = R.color.color_mission_state_3;
            } else if (status == 4 && applyStatus == 3) {
                colorId = R.color.color_mission_state_4;
            } else if (status == 4 && applyStatus == 0) {
                colorId = R.color.color_mission_state_5;
            } else if (status == 5) {
                colorId = R.color.color_mission_state_6;
            } else if (status == 6) {
                colorId = R.color.color_mission_state_7;
            } else if (status == 7) {
                colorId = R.color.color_mission_state_8;
            }
            TextView textView = holder.getView(R.id.tv_status);
            textView.setTextColor(getResources().getColor(colorId));
            // The cast requires the badge background to be a GradientDrawable; its 1 dp outline is
            // recolored to match the text.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground();
            drawable.setStroke(DensityUtils.dpToPx(mContext, 1.0F), getResources().getColor(colorId));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps act only after checkLogin passes. Status 3 with apply status 0 applies,
                    // apply status 2 with status 4 or 5 starts the mission, and every other pair
                    // does nothing.
                    if (AccountManager.getInstance().checkLogin(getContext())) {
                        if (status == 3 && applyStatus == 0) {
                            // getLayoutPosition is read at tap time, so it matches the row's
                            // current place in mMissions.
                            applyMission(mission.getId(), holder.getLayoutPosition());
                            return;
                        }
                        if (status == 4 && applyStatus == 2 || (applyStatus == 2 && status == 5)) {
                            loadAndStartMission(mission.getId(), mission.getSku(), mission.getItem().getShop());
                            return;
                        }
                    }
                }
            });
        }
    }
}
