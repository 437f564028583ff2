/*
 * Shows one red-packet record from the server: amounts, member avatars, a seven-day countdown, and
 * buttons whose state depends on the member count and the deadline. initData turns on the swipe
 * indicator and calls loadRedPackets. The response handler stores the result in redPacketsData and
 * calls dismissDialogs, which redraws the page from that field. dismissDialogs also derives
 * remainingSeconds and starts startCountdown, which ticks once a second through countdownHandler
 * and countdownTicker until the value goes negative or onDestroy cancels the pending tick. Clicks
 * on the bound views reach onClick, which reads redPacketsData and remainingSeconds to decide
 * between withdrawing, showing the tip, opening the earn page and opening sharing.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.mine.adapter.JijiaoAdapter;
import com.lorlarix.beegarden.model.JijiaoModel;
import com.lorlarix.beegarden.model.RedPacketsData;
import com.lorlarix.beegarden.model.RedPacketsNumber;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.RedPacketsResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.MatchListView;
import com.lorlarix.beegarden.widget.dialog.PromptDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 红包详情页面
 */

public class HongbaoActivity extends BaseSearchActivity {
    @BindView(R.id.order)
    TextView tvOrder;

    @BindView(R.id.activation_title)
    TextView tvActivationTitle;
    @BindView(R.id.activation)
    TextView tvActivation;
    @BindView(R.id.unlock)
    TextView tvUnlock;
    @BindView(R.id.allamount)
    TextView tvAllAmount;

    @BindView(R.id.time_layout)
    LinearLayout llTimeLayout;
    @BindView(R.id.day)
    TextView tvDay;
    @BindView(R.id.hour)
    TextView tvHour;
    @BindView(R.id.minute)
    TextView tvMinute;
    @BindView(R.id.second)
    TextView tvSecond;

    @BindView(R.id.wenan)
    TextView tvWenan;
    @BindView(R.id.hongbao_btn)
    TextView tvHongbaoBtn;
    @BindView(R.id.hongbao_b)
    RelativeLayout rlHongbaob;
    @BindView(R.id.withdraw_btn)
    TextView tvWithdrawBtn;

    @BindView(R.id.info_layout)
    LinearLayout llInfoLayout;

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.jijiao)
    MatchListView mlvJijiao;
    /**
     * Backs jijiaoAdapter for the mlvJijiao list; initView creates it empty.
     */
    private List<JijiaoModel> jijiaoList;
    private JijiaoAdapter jijiaoAdapter;

    private HongbaoUserAdapter userAdapter;
    /**
     * Holds one avatar URL per row. userAdapter is built on this same list object, so
     * dismissDialogs edits it in place and then calls notifyDataSetChanged instead of passing the
     * adapter a new list.
     */
    private List<String> avatarUrls = new ArrayList<>();

    /**
     * Holds the last data accepted from loadRedPackets, or null. dismissDialogs redraws from it,
     * and onClick reads its amounts and members.
     */
    private RedPacketsData redPacketsData;


    private ImageView toolbarBackView;
    private TextView toolbarTitleView;

    /**
     * Redraws the page after every load response. With data present it fills the amounts, pads the
     * avatar row, derives remainingSeconds and sets button and layout state. With null it only
     * empties the avatar row and cancels the pending tick, so the other views keep their previous
     * contents.
     */
    private void dismissDialogs() {
        if (redPacketsData != null) {
            tvActivation.setText(MoneyUtils.formatNumber(redPacketsData.allAmount) + "元");
            tvAllAmount.setText(MoneyUtils.formatNumber(redPacketsData.allAmount) + "元");
            tvOrder.setText(MoneyUtils.formatNumber(redPacketsData.zigouAmount) + "元");
            tvUnlock.setText(MoneyUtils.formatNumber(redPacketsData.amount) + "元");

            tvWenan.setText(redPacketsData.wenan);

            // The row always shows at least five slots: members are copied first, then empty
            // strings fill the rest. Three members give three URLs plus two placeholders; seven
            // members give seven entries and no padding.
            avatarUrls.clear();
            for (RedPacketsNumber number : redPacketsData.members) {
                avatarUrls.add(number.avatar);
            }
            int emptyCount = 5 - avatarUrls.size();
            if (emptyCount > 0) {
                for (int i = 0; i < emptyCount; i++) {
                    avatarUrls.add("");
                }
            }
            userAdapter.notifyDataSetChanged();

            // The deadline is seven days (604,800,000 ms) after createtime, converted to whole
            // seconds left. For a record created three days ago this gives about 345,600; once the
            // deadline passes it is negative.
            remainingSeconds = (redPacketsData.createtime + 1000 * 60 * 60 * 24 * 7 - System.currentTimeMillis()) / 1000;
            // Five members is the threshold used throughout: below it the record counts as
            // awaiting activation and the info block is hidden.
            if (redPacketsData.members.size() < 5) {
                tvActivationTitle.setText("您待激活：");
                llInfoLayout.setVisibility(View.GONE);
            } else {
                tvActivationTitle.setText("您已激活：");
                llInfoLayout.setVisibility(View.VISIBLE);
            }

            // There are three outcomes. Expired with fewer than five members shows the unselected
            // overdue button. Five or more members hides the button area whether or not the
            // deadline has passed. Still running with fewer than five shows the selected activate
            // button and the time layout.
            if (remainingSeconds < 0) {
                if (redPacketsData.members.size() < 5) {
                    tvHongbaoBtn.setText("已逾期");
                    tvHongbaoBtn.setSelected(false);
                    rlHongbaob.setVisibility(View.VISIBLE);
                } else {
                    rlHongbaob.setVisibility(View.GONE);
                }

            } else {
                if (redPacketsData.members.size() < 5) {
                    tvHongbaoBtn.setText("立即激活");
                    tvHongbaoBtn.setSelected(true);
                    rlHongbaob.setVisibility(View.VISIBLE);
                    tvWithdrawBtn.setEnabled(false);
                    llTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    rlHongbaob.setVisibility(View.GONE);
                    llTimeLayout.setVisibility(View.GONE);
                }
            }
            // This final check sets the withdraw button in every case, overriding the earlier
            // setEnabled(false). It needs both conditions together: amount at least allAmount, and
            // five or more members.
            if (redPacketsData.amount >= redPacketsData.allAmount && redPacketsData.members.size() >= 5) {
                tvWithdrawBtn.setEnabled(true);
            } else {
                tvWithdrawBtn.setEnabled(false);
            }

            // An expired deadline cancels any queued tick and freezes the four fields at zero;
            // otherwise startCountdown shows the current value and schedules the next tick.
            if (remainingSeconds < 0) {
                countdownHandler.removeCallbacks(countdownTicker);
                tvDay.setText("0");
                tvHour.setText("0");
                tvMinute.setText("0");
                tvSecond.setText("0");
            } else {
                startCountdown();
            }
        } else {
            // With no data, amounts, labels and buttons keep whatever the last successful load
            // set.
            avatarUrls.clear();
            userAdapter.notifyDataSetChanged();
            countdownHandler.removeCallbacks(countdownTicker);
        }

    }

    /**
     * Counts the seconds left until the deadline. dismissDialogs sets it and each tick lowers it
     * by one, so the display counts down from the load-time value rather than re-reading the
     * clock.
     */
    private long remainingSeconds;
    /**
     * Created during activity construction, so it is bound to the main looper. Each message it
     * receives calls startCountdown, keeping every countdown TextView update on the UI thread.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startCountdown();
        }
    };
    /**
     * startCountdown posts this with a one-second delay; when it runs it only sends a message,
     * closing the loop startCountdown, ticker, handler, startCountdown.
     */
    Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);

        }
    };

    /**
     * Removing the ticker first keeps at most one delayed post of it queued, so a reload calling
     * this again does not run two countdowns at once. A negative value stops the loop without
     * touching the labels.
     */
    private void startCountdown() {
        countdownHandler.removeCallbacks(countdownTicker);
        if (remainingSeconds < 0) {
            return;
        }
        // Example: 90061 gives 90061/24/3600 = 1 day, then 90061 % 86400 = 3661 for 1 hour, 90061
        // % 3600 = 61 for 1 minute, and 1 second.
        long day = remainingSeconds / 24 / 3600;
        long hour = remainingSeconds % (24 * 3600) / 3600;
        long minute = remainingSeconds % 3600 / 60;
        long second = remainingSeconds % 60;

        tvDay.setText(day + "");
        tvHour.setText(hour + "");
        tvMinute.setText(minute + "");
        tvSecond.setText(second + "");
        // The decrement happens after drawing, so zero is still shown; the value then becomes -1,
        // and the next call returns early without posting again.
        remainingSeconds -= 1;
        countdownHandler.postDelayed(countdownTicker, 1000);


    }

    /**
     * Shows redPacketsData.tip in a PromptDialog without its bottom part; before data has loaded,
     * the click does nothing.
     */
    private void showTipDialog() {
        if (redPacketsData != null) {
            PromptDialog dialog = PromptDialog.newInstance("提示", redPacketsData.tip, "关闭", new PromptDialog.PromptCallback() {
                @Override
                public boolean onConfirm(PromptDialog promptDialog) {
                    return false;
                }
            });
            dialog.setShowBottom(false);
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Stops silently if checkLogin fails or no account info exists. Otherwise the page option
     * depends only on rolecode, and the built URL opens in BaseWebActivity with title and url
     * extras.
     */
    private void openEarnPage() {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        if (AccountManager.getInstance().getAccountInfo() == null) {
            return;
        }
        String option = "zongjian";
        if (AccountManager.getInstance().getAccountInfo().rolecode.equals("BUYER")) {
            option = "zongjian";
        } else {
            option = "yunyingzongjian";
        }
        String url = ApiUrls.cmodeIntroduceUrl(option);
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("title", "我要赚钱");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void openShare() {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        startActivity(new Intent(this, MineShareActivity.class));
    }

    /**
     * Sends the withdrawal with the current auth token on an IO thread and handles the reply on
     * the main thread. An expected flag opens Withdraw2Activity; any other flag is passed to
     * handleToast with the server's fields.
     */
    private void requestWithdraw() {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        HttpClientFactory.createDefaultService(this)
                .withdrawRedPackets(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {

                    public void handleWithdrawResponse(BaseResponse r) {
                        if (StatusCodeChecker.isExpectedCode(r.flag)) {
                            HongbaoActivity.this.startActivity(new Intent(HongbaoActivity.this, Withdraw2Activity.class));
                        } else {
                            HongbaoActivity.this.handleToast(r.flag, r.message, r.status, r.desc);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Only an unresolved host produces a toast; other failures end without
                    // feedback.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleWithdrawResponse(response);
                    }
                });

    }

    /**
     * Runs the request on Schedulers.io and delivers results on the main thread, so the handler
     * can touch views and mSwipe directly.
     */
    private void loadRedPackets() {
        HttpClientFactory.createDefaultService(this)
                .getRedPackets(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RedPacketsResponse>() {


                    public void handleRedPacketsResponse(RedPacketsResponse r) {
                        // Data is cleared only while the indicator is spinning. On the initData
                        // path that is the case, so a null or rejected response leaves
                        // redPacketsData null and dismissDialogs takes its empty branch.
                        if (mSwipe.isRefreshing()) {
                            redPacketsData = null;
                            userAdapter.setEnableLoadMore(true);
                        }
                        if (r != null) {
                            if (StatusCodeChecker.isExpectedCode(r.flag)) {
                                redPacketsData = r.data;
                            } else {
                                HongbaoActivity.this.handleToast(r.flag, r.message, r.status, r.desc);
                            }
                        }
                        // Runs for every response, including null or rejected ones, before the
                        // indicator stops.
                        dismissDialogs();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves redPacketsData and the page unchanged; only the
                    // indicator is stopped.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(RedPacketsResponse response) {
                        handleRedPacketsResponse(response);
                    }
                });

    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    /**
     * All four bound views share this handler, which dispatches by view id. The withdraw branch
     * needs login and amount at least allAmount. The img branch opens sharing only while
     * remainingSeconds is zero or more, or once five members have joined.
     */
    @OnClick({R.id.wenhao, R.id.withdraw_btn, R.id.zhuanduoshaoqian, R.id.img})
    public void onClick(View view) {
        if (view.getId() == R.id.wenhao) {
            showTipDialog();
        }
        if (view.getId() == R.id.withdraw_btn) {
            if (AccountManager.getInstance().checkLogin(this)) {
                if (redPacketsData.amount >= redPacketsData.allAmount) {
                    requestWithdraw();
                } else {
                    showToast("任务还没完成");
                }
            }
        }
        if (view.getId() == R.id.zhuanduoshaoqian) {
            openEarnPage();
        }
        if (view.getId() == R.id.img) {
            if (remainingSeconds >= 0 || redPacketsData.members.size() >= 5) {
                openShare();
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_hongbao;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData starts an asynchronous load, and the indicator is switched off straight
                // after. The response therefore arrives with isRefreshing false, so a pull-down
                // reload keeps the previous data unless the new response replaces it.
                initData();
                mSwipe.setRefreshing(false);
            }
        });
    }

    /**
     * The indicator is set before the request so that, on this path, the response handler starts
     * from cleared data.
     */
    @Override
    public void initData() {
        mSwipe.setRefreshing(true);
        loadRedPackets();
    }

    /**
     * Stops if initState finds no toolbar. From KitKat on, the top padding equals the status bar
     * height. The back icon and the title are wired only when the layout contains them.
     */
    public void initToolBar(String title) {
        View root = initState();
        if (root == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        toolbarBackView = (ImageView) root.findViewById(R.id.toolbar_back);
        if (toolbarBackView != null) {
            toolbarBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        toolbarTitleView = (TextView) root.findViewById(R.id.toolbar_title);
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(title);
        }
    }

    /**
     * The toolbar takes the activity title. userAdapter is built over avatarUrls, so later
     * in-place edits appear after notifyDataSetChanged, and the avatars scroll in one horizontal
     * row.
     */
    @Override
    public void initView() {
        initToolBar(getTitle().toString());

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        userAdapter = new HongbaoUserAdapter(avatarUrls);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleView.setAdapter(userAdapter);

        jijiaoList = new ArrayList<>();
        jijiaoAdapter = new JijiaoAdapter(this, jijiaoList);
        mlvJijiao.setAdapter(jijiaoAdapter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending one-second ticker, which would otherwise stay queued on the main
        // looper after the screen is gone.
        countdownHandler.removeCallbacks(countdownTicker);
        super.onDestroy();
    }

    /**
     * Loads each string in avatarUrls into the shop_img view of item_hongbao_user. The padding
     * entries from dismissDialogs go through the same convert path as real URLs.
     */
    class HongbaoUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HongbaoUserAdapter(List<String> data) {
            super(R.layout.item_hongbao_user, data);
        }

        protected void loadAvatar(BaseViewHolder baseViewHolder, String avatarUrl) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.shop_img);
            simpleDraweeView.setImageURI(avatarUrl);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String avatarUrl) {
            loadAvatar(baseViewHolder, avatarUrl);
        }

    }
}
