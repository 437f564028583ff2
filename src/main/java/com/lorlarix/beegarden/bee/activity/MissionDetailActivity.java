/*
 * Shows one mission's detail screen. It reads the mission id from the launching intent, fetches
 * the mission over the network with the account's auth token, and binds the result into text
 * views, a stage timeline and a horizontal list of applicant avatars. Pull-to-refresh first
 * restores the highlighted timeline pop-up to its default look and then fetches again, so
 * timelineStage carries the previous highlight between loads. A cancel-application button, shown
 * only in one state, asks for confirmation, sends the cancel request and reloads on success.
 */
package com.lorlarix.beegarden.bee.activity;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.MissionModel;
import com.lorlarix.beegarden.model.rsp.CommonResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MissionDetailActivity extends BaseSearchActivity {

    /**
     * Parallel arrays for the six timeline steps. Index i in timelineIds is the step whose
     * selected state is set, and the same index in timelineContainerIds holds that step's pop-up
     * (child 0) and arrow (child 1).
     */
    private int[] timelineIds = new int[]{R.id.timeline0, R.id.timeline1, R.id.timeline2, R.id.timeline3, R.id.timeline4, R.id.timeline5};
    private int[] timelineContainerIds = new int[]{R.id.timeline_container0, R.id.timeline_container1, R.id.timeline_container2, R.id.timeline_container3, R.id.timeline_container4, R.id.timeline_container5};
    /**
     * Number of steps reached, from 0 to 6. Stage n highlights the container at index n - 1. It is
     * kept between loads so resetTimelineStyle can undo the last highlight.
     */
    int timelineStage = 0;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.rv_applyer)
    RecyclerView applyerRv;
    @BindView(R.id.tv_unapply)
    TextView unapplyTv;

    private ImageView toolbarBackIv;
    private TextView toolbarTitleTv;

    private int missionId;
    private String authToken;
    /**
     * Order matters here: the reset reads timelineStage before the reload in dismissDialogs lets
     * bindMission change it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            resetTimelineStyle();
            dismissDialogs();
        }
    };

    /*
        设置图片文字
     */
    private MissionDetailActivity setSpannableText(int id, Spannable spannable) {
        // Returns the activity so bindMission can chain the setters. The id must name a TextView
        // in this layout, or the cast fails.
        TextView tv = ((TextView) findViewById(id));
        tv.setText(spannable);
        return this;
    }

    private MissionDetailActivity setTextById(int id, String text) {
        TextView tv = ((TextView) findViewById(id));
        tv.setText(text);
        return this;
    }

    // Selects the timeline up to the current stage and highlights its pop-up
    private void setStage(int status) {
        // Statuses 3 to 7 map to stages 2 to 6. For example, status 5 gives stage 4, which selects
        // steps 0 to 3 and highlights container 3. Any other status leaves timelineStage as it
        // was.
        switch (status) {
            case 3:
                timelineStage = 2;
                break;
            case 4:
                timelineStage = 3;
                break;
            case 5:
                timelineStage = 4;
                break;
            case 6:
                timelineStage = 5;
                break;
            case 7:
                timelineStage = 6;
                break;
        }
        for (int i = 0; i < timelineStage; i++) {
            findViewById(timelineIds[i]).setSelected(true);
        }
        // When timelineStage is 0 the container index is -1, and the catch ends the highlighting
        // without effect.
        try {
            ViewGroup vgContainer = (ViewGroup) findViewById(timelineContainerIds[timelineStage - 1]);
            vgContainer.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.mission_timeline_pop_on));
            vgContainer.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_mission_arrow_on));
            ViewGroup timelinePopView = (ViewGroup) vgContainer.getChildAt(0);
            int childCount = timelinePopView.getChildCount();
            // Only TextView children of the pop-up turn white; other children keep their colour.
            for (int i = 0; i < childCount; i++) {
                if (timelinePopView.getChildAt(i) instanceof TextView) {
                    ((TextView) timelinePopView.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
                }
            }
        } catch (Exception e) {
        }
    }

    private void bindMission(MissionModel mission) {
        // The title gets three leading spaces. The platform logo span replaces characters 0 and 1,
        // and the third space separates the logo from the title. With no logo, the spaces stay as
        // plain padding.
        Spannable spannable = new SpannableStringBuilder("   " + mission.getItem().getTitle());
        CenteredImageSpan icon = JumpUtils.getPlatformLogo(this, mission.getItem().getShop());
        if (icon != null) {
            spannable.setSpan(icon, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Picks the applicant line. It shows a fixed waiting message when no nickname is set, a
        // congratulation when applyStatus is 2, and otherwise the nickname followed by a fixed
        // phrase.
        String applyName = TextUtils.isEmpty(mission.getAnickname()) ? "商家正在挑选候选人" : (mission.getApplyStatus() != 2 ? (mission.getAnickname() + " PK掉其他候选者") : "恭喜您PK掉其他候选者，申请成功赶紧创作吧！");
        // In the total fee, multiplication binds before string concatenation, so price 5 and
        // plannum 3 show as ￥15, not ￥53. The creation time is formatted from a Date, while the
        // other times pass raw millis to DateUtils.formatMillis.
        setSpannableText(R.id.tv_product_name, spannable)
                .setTextById(R.id.tv_price, "￥" + mission.getItem().getPriceAfterCoupons())
                .setTextById(R.id.tv_coupon, "￥" + mission.getItem().getCoupon())
                .setTextById(R.id.tv_commfee, "￥" + mission.getItem().getCommfee())
                .setTextById(R.id.tv_create_fee, "￥" + mission.getPrice())
                .setTextById(R.id.tv_plan_num, "" + mission.getPlannum())
                .setTextById(R.id.tv_mission_time, DateUtils.formatDateWithContext(context, new Date(mission.getCreatetime())))
                .setTextById(R.id.tv_total_create_fee, "￥" + mission.getPrice() * mission.getPlannum())
                .setTextById(R.id.tv_actual_num, "" + mission.getActualnum())
                .setTextById(R.id.tv_actual_account, "￥" + mission.getAmount())
                .setTextById(R.id.tv_publish_time, DateUtils.formatMillis(mission.getPublishtime()))
                .setTextById(R.id.tv_choice_time, DateUtils.formatMillis(mission.getChoicetime()))
                .setTextById(R.id.tv_settle_time, DateUtils.formatMillis(mission.getSettletime()))
                .setTextById(R.id.tv_finish_time, DateUtils.formatMillis(mission.getFinishtime()))
                .setTextById(R.id.tv_tuiguang_time, DateUtils.formatMillis(mission.getTuiguangtime()))
                .setTextById(R.id.tv_apply_num, mission.getApplynum() + "人申请")
                .setTextById(R.id.tv_apply_name, applyName);
        // The cancel button only shows while status is 3 and applyStatus is 1.
        if (mission.getStatus() == 3 && mission.getApplyStatus() == 1) {
            unapplyTv.setVisibility(View.VISIBLE);
        } else {
            unapplyTv.setVisibility(View.GONE);
        }
        // On a refresh this runs after resetTimelineStyle, so the new stage's highlight replaces
        // the old one.
        setStage(mission.getStatus());
        // A new adapter per load replaces the previous applicant list.
        ApplyerAdapter adapter = new ApplyerAdapter(mission.getApplys());
        applyerRv.setAdapter(adapter);
    }

    /**
     * Fetches the mission detail. It shows the refresh spinner, runs the call on the IO scheduler
     * and delivers results on the main thread. There, onNext binds the data, and both onCompleted
     * and onError hide the spinner.
     */
    private void dismissDialogs() {
        mSwipe.setRefreshing(true);
        HttpClientFactory.createDefaultService(this).taskDetail(authToken, missionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonResponse<MissionModel>>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(CommonResponse<MissionModel> rsp) {
                        bindMission(rsp.data);
                    }
                });
    }

    /**
     * Restores the default selector backgrounds and text colours of the container that the
     * previous setStage highlighted; with timelineStage 0 the catch skips it. Child 0 of the
     * pop-up gets a colour state list, and child 1 gets a fixed colour.
     */
    private void resetTimelineStyle() {
        try {
            ViewGroup vgContainer = (ViewGroup) findViewById(timelineContainerIds[timelineStage - 1]);
            vgContainer.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.mission_timeline_pop_selector));
            vgContainer.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.mission_timeline_arrow_selector));
            ViewGroup timelinePopView = (ViewGroup) vgContainer.getChildAt(0);
            ((TextView) timelinePopView.getChildAt(0)).setTextColor(getResources().getColorStateList(R.drawable.mission_timeline_text_selector));
            ((TextView) timelinePopView.getChildAt(1)).setTextColor(getResources().getColor(R.color.c5));
        } catch (Exception e) {
        }
    }

    /**
     * Supplies the toolbar view that initToolBar pads and wires.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mission_detail;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // A missing extra yields id 0. authToken stays null unless an account is logged in, and it
        // is passed to the requests as is.
        missionId = getIntent().getIntExtra("id", 0);
        if (AccountManager.getInstance().isLoggedIn()) {
            authToken = AccountManager.getInstance().getAccount().auth_token;
        }
        dismissDialogs();
    }

    public void initToolBar(String title) {
        View toolBarLayout = initState();
        if (toolBarLayout == null) {
            return;
        }
        // From KitKat on, top padding equal to the status bar height keeps the toolbar content
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBackIv = (ImageView) toolBarLayout.findViewById(R.id.toolbar_back);
        if (toolbarBackIv != null) {
            toolbarBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        toolbarTitleTv = (TextView) toolBarLayout.findViewById(R.id.toolbar_title);
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(title);
        }
    }

    @Override
    public void initView() {
        // Sets the spinner colours and refresh listener, lays applicants out horizontally, and
        // titles the toolbar with the activity title.
        mSwipe.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mSwipe.setOnRefreshListener(refreshListener);
        LinearLayoutManager layoutMaanger = new LinearLayoutManager(this);
        layoutMaanger.setOrientation(LinearLayoutManager.HORIZONTAL);
        applyerRv.setLayoutManager(layoutMaanger);
        initToolBar(getTitle().toString());
    }

    /**
     * Sends the cancel-application request with the same threading as the detail fetch. Only flag
     * 200 shows the server message and reloads the detail; any other flag just hides the spinner.
     */
    private void unapplyMission() {
        mSwipe.setRefreshing(true);
        HttpClientFactory.createDefaultService(this).taskUnApply(authToken, missionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(ShortResponse shortResponse) {
                        if (shortResponse.flag == 200) {
                            CustomToast.showLong(MissionDetailActivity.this, shortResponse.message);
                            dismissDialogs();
                        }
                    }
                });
    }

    /**
     * Bound by the view binding class. It asks for confirmation first, so only the confirm button
     * calls unapplyMission and cancel sends nothing.
     */
    @OnClick(R.id.tv_unapply)
    void unaplly() {
        YesNoDialog.newInstance("提示", "确定取消申请任务？", "确定", "取消", new YesNoDialog.ConfirmListener() {
            @Override
            public boolean onCancel(YesNoDialog dialog) {
                return false;
            }

            @Override
            public boolean onConfirm(YesNoDialog dialog) {
                unapplyMission();
                return false;
            }
        })
                .show(getFragmentManager(), "");
    }

    /**
     * Each applicant arrives as a MissionModel whose avatar is loaded into the item's drawee view.
     * convert delegates to bindApplyer for this.
     */
    private class ApplyerAdapter extends BaseQuickAdapter<MissionModel, BaseViewHolder> {

        public ApplyerAdapter(List<MissionModel> data) {
            super(R.layout.item_mission_applyer, data);
        }

        protected void bindApplyer(BaseViewHolder holder, MissionModel applyer) {
            ((SimpleDraweeView) holder.getView(R.id.user_img)).setImageURI(applyer.getAvatar());
        }

        @Override
        protected void convert(BaseViewHolder helper, MissionModel item) {
            bindApplyer(helper, item);
        }
    }
}
