/*
 * Runs the main screen: a pager whose pages are picked only through the bottom bar (indices 0 to
 * 4), plus account, notice, red-packet, version-check and interstitial-ad handling. initView reads
 * the optional "url" extra and the cached ad fields, and initData builds the tabs from them. Each
 * onResume runs the throttled version check, refreshes account info when flagged, and fetches
 * notices. The noticeInProgress flag keeps more than one notice request or dialog chain from
 * running at once. Notices the user confirms are saved by message id as JSON under the
 * "carrierKey" preference and are filtered out of later fetches. EventBus events, registered in
 * onStart and dropped in onDestroy, switch tabs or start the red-packet request.
 */
package com.lorlarix.beegarden.main;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.event.JumpMainActivityTab;
import com.lorlarix.beegarden.event.MyInfoEvent;
import com.lorlarix.beegarden.event.RedPacketsEvent;
import com.lorlarix.beegarden.main.adapter.MainViewPagerAdapter;
import com.lorlarix.beegarden.main.fragment.UserFragment;
import com.lorlarix.beegarden.model.AdModel;
import com.lorlarix.beegarden.model.ExclusiveNoticeModel;
import com.lorlarix.beegarden.model.StringListModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.RedPacketsResponse;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.UpdateManager;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.widget.ForbidenScrollViewPager;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class MainActivity extends BaseSearchActivity implements UnifiedInterstitialADListener {

    public static final String CACHE_APP_AD = "CACHE_APP_AD";

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationViewEx mBottomNavigationBar;
    @BindView(R.id.fl_container)
    ForbidenScrollViewPager mFlContainer;
    @BindView(R.id.app_ad_layout)
    FrameLayout flAppAdLayout;
    @BindView(R.id.app_ad)
    SimpleDraweeView sdvAppAd;
    @BindView(R.id.app_ad_close)
    TextView tvAppAdClose;
    @BindView(R.id.tbAuth)
    View tbAuth;
    @BindView(R.id.ll_have)
    LinearLayout mLLHave;

    /**
     * Created lazily by getInterstitialAd; interstitialPosId holds the position id this instance
     * was built for, so the same instance is reused while that id is unchanged.
     */
    private UnifiedInterstitialAD interstitialAd;
    private String interstitialPosId;
    MainViewPagerAdapter pagerAdapter;

    /**
     * Preference keys that initView reads to rebuild the cached AdModel.
     */
    private final String adImageKey = "appadimage";
    private final String adTitleKey = "appadtitle";
    private final String adUrlKey = "appadurl";
    private final String adTypeKey = "appadtype";

    /**
     * Starts true so the first onResume while logged in loads account info. It is cleared only
     * after a successful load and set again when the auth view is clicked.
     */
    private boolean needAccountRefresh = true;

    private int selectedTab = 0; // 保存当前选中的Tab

    /**
     * Seeded with creation time, so even the first back press on tab 0 is measured against it with
     * the 3000 ms window.
     */
    private long lastBackPressTime = System.currentTimeMillis();
    /**
     * Set when a double back press sends the user home; the next showAdIfNeeded consumes it and
     * forces a version check.
     */
    private boolean exitingToHome = false;
    /**
     * Time of the last version check; 0 means the first showAdIfNeeded call always checks.
     */
    private long lastAdShowTime = 0;
    /**
     * Set when a MyInfoEvent arrives while the ad layout is visible, instead of starting the
     * red-packet request.
     */
    private boolean needRedPacketRefresh = false;

    /**
     * Derived from the "url" intent extra in initView; setupTabs uses it to show the web entry in
     * place of bottom item 2.
     */
    private boolean hasWebEntry = false;
    private String url = "";

    /**
     * Stays null unless the cached image and url are both non-empty; it is passed as-is to
     * JumpUtils.openAd.
     */
    private AdModel adModel;

    /**
     * Index into the list showNotice is walking; fetchNotices resets it to 0 for each new list.
     */
    public int currentNum = 0;
    /*************************** 流 程 控 制 ***************************/

    private void initState() {
    }

    private boolean noticeInProgress = false; // 是否正在请求公告

    /**
     * Shows the notice at currentNum, and each button press advances the index and shows the next
     * one, so a 3-item list shows indices 0, 1 and 2 in turn. Only the positive button stores the
     * message id, so a notice dismissed with the negative button comes back on the next fetch.
     * noticeInProgress is cleared on the first press even while later notices remain.
     */
    private void showNotice(List<ExclusiveNoticeModel.DataBeanX.DataBean> data) {
        String content = data.get(currentNum).getContent();
        String messageId = data.get(currentNum).getMessage_id();
        YesNoDialog
                .newInstance("提示", content, "知道了", "下次提醒", new YesNoDialog.ConfirmListener() {
                    @Override
                    public boolean onNegative(YesNoDialog dialog) {
                        noticeInProgress = false;
                        if (currentNum < data.size() - 1) {
                            currentNum++;
                            showNotice(data);
                        }
                        return false;
                    }

                    @Override
                    public boolean onPositive(YesNoDialog dialog) {

                        // Appends this id to the stored JSON list, or starts a new list when
                        // nothing is stored. Ids are not de-duplicated.
                        String noticeString = Preferences.getString("carrierKey", "");

                        if (!TextUtils.isEmpty(noticeString)) {

                            Gson gson = new Gson();

                            StringListModel stringListModel = gson.fromJson(noticeString, StringListModel.class);

                            stringListModel.getData().add(messageId);

                            Preferences.putString("carrierKey", gson.toJson(stringListModel));

                        } else {
                            List<String> list = new ArrayList<String>();

                            list.add(messageId);
                            StringListModel stringListModel = new StringListModel();
                            stringListModel.setData(list);

                            Preferences.putString("carrierKey", new Gson().toJson(stringListModel));
                        }

                        noticeInProgress = false;
                        if (currentNum < data.size() - 1) {
                            currentNum++;
                            showNotice(data);
                        }
                        return false;
                    }
                })
                .show(getFragmentManager(), "");
    }

    /**
     * Runs only for a logged-in account whose info is loaded and has mode 2. It requests the
     * red-packet data and posts a RedPacketsEvent with the amount and popup flag. Of the failures,
     * only an UnknownHostException gives feedback, as a no-network toast.
     */
    private void dismissDialogs() {
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null && AccountManager.getInstance().getAccountInfo().mode == 2) {
            HttpClientFactory.createDefaultService(this).getRedPackets(AccountManager.getInstance().getAccount().auth_token)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<RedPacketsResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof UnknownHostException) {
                        ToastUtil.showLong(MainActivity.this, getString(R.string.no_network));
                    }
                }

                @Override
                public void onNext(RedPacketsResponse response) {
                    if (response != null && StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                        EventBus.getDefault().post(new RedPacketsEvent(response.data.amount, response.data.needPopup));
                    }
                }
            });
        }
    }

    /**
     * Selects bottom item 4, the last tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent event){
        mBottomNavigationBar.setCurrentItem(4);
    }

    /**
     * Turns off shifting and animation so every bottom item keeps a fixed layout. It also blocks
     * swiping, so only the bar changes pages. An offscreen limit of 4 from page 0 keeps pages 0
     * through 4 alive. With a web entry, item 2 is made INVISIBLE rather than GONE so the other
     * items keep their positions while mLLHave is shown.
     */
    private void setupTabs() {
        mBottomNavigationBar.enableAnimation(false);
        mBottomNavigationBar.enableShiftingMode(false);
        mBottomNavigationBar.enableItemShiftingMode(false);

        mBottomNavigationBar.setIconSize(28f, 28f);
        mBottomNavigationBar.setIconsMarginTop((int) getResources().getDimension(R.dimen.DIMEN_11PX));
        mBottomNavigationBar.setTextSize(10f);

        mFlContainer.setExpenseOnTouch(true);
        mFlContainer.setForbidenScroll(true);
        mFlContainer.setOffscreenPageLimit(4);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        mFlContainer.setAdapter(pagerAdapter);
        mFlContainer.setCurrentItem(0);

        if (hasWebEntry) {
            mLLHave.setVisibility(View.VISIBLE);
            View view = mBottomNavigationBar.getBottomNavigationItemView(2);
            view.setVisibility(View.INVISIBLE);
        } else {
            mLLHave.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this only runs the version check. After a double-back exit it always
     * checks and restarts the timer. Otherwise it checks at most once per 30 * 60 * 1000 =
     * 1,800,000 ms, so the calls from initView and the first onResume only check once.
     */
    private void showAdIfNeeded() {
        if (exitingToHome) {
            exitingToHome = false;
            lastAdShowTime = System.currentTimeMillis();
            UpdateManager.getInstance(MainActivity.this).checkVersion(false);
        } else {
            if (System.currentTimeMillis() - lastAdShowTime > 30 * 60 * 1000) {
                UpdateManager.getInstance(MainActivity.this).checkVersion(false);
                lastAdShowTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Needs a logged-in account for its token, which onResume checks first. Only status 200 with a
     * non-empty list shows anything. Stored ids are filtered out: with [a] stored and [a, b]
     * fetched, only b is shown. Every branch that shows no dialog clears noticeInProgress, so the
     * next onResume can fetch again.
     */
    private void fetchNotices() {
        HttpClientFactory.createLoggingService(context).getExclusiveNotice(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ExclusiveNoticeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                noticeInProgress = false;
                Log.e("error_new_index", e.toString());
            }

            @Override
            public void onNext(ExclusiveNoticeModel model) {

                if (model.getStatus() == 200) {

                    currentNum = 0;

                    final List<ExclusiveNoticeModel.DataBeanX.DataBean> data = model.getData().getData();

                    if (null != data && data.size() > 0) {
                        String noticeString = Preferences.getString("carrierKey", "");

                        if (!TextUtils.isEmpty(noticeString)) {

                            Gson gson = new Gson();

                            StringListModel stringListModel = gson.fromJson(noticeString, StringListModel.class);

                            List<String> lst = stringListModel.getData();


                            List<ExclusiveNoticeModel.DataBeanX.DataBean> dataBeens = new ArrayList<>();

                            for (ExclusiveNoticeModel.DataBeanX.DataBean data1 : data) {

                                String message_id = data1.getMessage_id();

                                if (!lst.contains(message_id)) {

                                    dataBeens.add(data1);

                                }
                            }


                            if (dataBeens.size() > 0) {

                                showNotice(dataBeens);

                            } else {
                                noticeInProgress = false;
                            }
                        } else {
                            showNotice(data);
                        }
                    } else {
                        noticeInProgress = false;
                    }

                } else {
                    noticeInProgress = false;
                }
            }
        });
    }

    /**
     * On a good response it stores the info, clears needAccountRefresh, and shows the auth view
     * only when relationId is empty. Errors are ignored and leave the flag true, so the next
     * onResume tries again.
     */
    private void fetchAccountInfo() {
        HttpClientFactory.createDefaultService(context)
                .account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AccountInfoResponse response) {
                        if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                            needAccountRefresh = false;
                            AccountManager.getInstance().setAccountInfo(response.data);
                            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                tbAuth.setVisibility(View.VISIBLE);
                            } else {
                                tbAuth.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns the cached instance when it was built for the same position id. Otherwise it closes
     * and destroys the old one, then builds a new one with this activity as listener. Because the
     * id is a fixed string, every call after the first returns the same instance.
     */
    private UnifiedInterstitialAD getInterstitialAd() {

        if (interstitialAd != null && interstitialPosId.equals("YOUR_GDT_POS_ID")) {
            return interstitialAd;
        }
        interstitialPosId = "YOUR_GDT_POS_ID";
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", interstitialPosId, this);

        }

        return interstitialAd;
    }

    /**************************** 基 类 重 写 ***************************/

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initClick() {
        // Maps bar items to pager pages: two to 1, three to 2, four to 3, five to 4, and any other
        // id to 0. Item five reloads any UserFragment when checkLogin passes, and item two shows
        // the interstitial if one exists. The page still switches if login is refused.
        mBottomNavigationBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int index = 0;
                switch (item.getItemId()) {
                    default:
                        index = 0;
                        break;
                    case R.id.navigation_three:
                        index = 2;
                        break;
                    case R.id.navigation_four:
                        index = 3;
                        break;
                    case R.id.navigation_five:
                        if (AccountManager.getInstance().checkLogin(MainActivity.this)) {
                            // The fragment list is null-checked before it is iterated.
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            if (fragments != null) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof UserFragment) {
                                        ((UserFragment) fragment).reloadAccountInfo();
                                    }
                                }
                            }
                        }
                        index = 4;
                        break;
                    case R.id.navigation_two:
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                        index = 1;
                        break;
                }

                // false jumps straight to the page without a scroll animation.
                mFlContainer.setCurrentItem(index, false);
                selectedTab = index;
                // The auth view appears only on tab 0, for a logged-in account with loaded info
                // and an empty relationId; every other case hides it.
                if (index == 0) {
                    if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null) {
                        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                            tbAuth.setVisibility(View.VISIBLE);
                        } else {
                            tbAuth.setVisibility(View.GONE);
                        }
                    } else {
                        tbAuth.setVisibility(View.GONE);
                    }
                } else {
                    tbAuth.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        setupTabs();
    }

    @Override
    public void initView() {
        // A blank or missing "url" extra means no web entry.
        swipeBackLayout.setEnableGesture(false);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            hasWebEntry = false;
        } else {
            hasWebEntry = true;
        }


        String adImage = Preferences.getString(adImageKey);
        String adTitle = Preferences.getString(adTitleKey);
        String adUrl = Preferences.getString(adUrlKey);
        int adType = Preferences.getInt(adTypeKey, 0);

        // Both the image and the target url are required to build the ad model; the title and type
        // may be blank or 0.
        if (!TextUtils.isEmpty(adImage) && !TextUtils.isEmpty(adUrl)) {
            adModel = new AdModel(adImage, adTitle, adUrl, adType);
        }

        showAdIfNeeded();
        // Starts loading the interstitial now so tab two can show it later.
        getInterstitialAd().loadAD();
        onBecameForeground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainActivityTab(JumpMainActivityTab event) {
        mBottomNavigationBar.setCurrentItem(event.tabIndex);
    }

    /**
     * Starts the red-packet request right away only while the ad layout is GONE; otherwise it just
     * records that a refresh is due.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myinfoEvent(MyInfoEvent event) {
        if (flAppAdLayout.getVisibility() == View.GONE) {
            dismissDialogs();
        } else {
            needRedPacketRefresh = true;
        }
    }

    @Override
    public void onADClicked() {
        Log.i("AAAAAAA44", "onADClicked");
    }

    @Override
    public void onADClosed() {
        Log.i("AAAAAAA44", "onADClosed");
    }

    @Override
    public void onADExposure() {
        Log.i("AAAAAAA44", "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("AAAAAAA44", "onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Log.i("AAAAAAA44", "onADOpened");
    }

    @Override
    public void onADReceive() {

    }


    /**
     * On tab 0, a first press shows a toast and records the time. A second press within 3000 ms
     * sends a HOME intent without finishing the activity. For example, presses at 10000 and 12000
     * ms go home, but presses at 10000 and 14000 ms only toast again. On any other tab, back
     * returns to tab 0.
     */
    @Override
    public void onBackPressed() {
        if (flAppAdLayout.getVisibility() == View.VISIBLE) {
            initState();
        } else {
            if (mBottomNavigationBar.getCurrentItem() == 0) {
                if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                    lastBackPressTime = System.currentTimeMillis();
                    showToast("再按一次退出");
                } else {
                    exitingToHome = true;

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            } else {
                mBottomNavigationBar.setCurrentItem(0);
            }
        }
    }

    @OnClick({R.id.app_ad_layout, R.id.tbAuth, R.id.app_ad_close, R.id.ll_have, R.id.hongbao})
    public void onClick(View view) {
        // The branches are independent ifs, one per bound id.
        if (view.getId() == R.id.app_ad_layout) {
            JumpUtils.openAd(MainActivity.this, adModel);
        }

        if (view.getId() == R.id.app_ad_close) {
            initState();
        }

        // The web page opens only after checkLogin passes, using the url taken from the launch
        // intent.
        if (view.getId() == R.id.ll_have) {
            if (AccountManager.getInstance().checkLogin(this)) {
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }

        if (view.getId() == R.id.tbAuth) {
            // Flagging a refresh makes the next onResume reload account info, so a new relationId
            // hides the auth view.
            needAccountRefresh = true;
            JumpUtils.openTaobaoAuth((Activity) context, AccountManager.getInstance().getAccountInfo().appkey, AccountManager.getInstance().getAccountInfo().redirect_uri);
        }
    }

    /**
     * Unregisters from EventBus and destroys the interstitial before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with any extras but no "showMain" value returns to tab 0. The pager and the
        // bar are both set so they stay in step.
        if (intent.getExtras() != null) {
            int tabIndex = intent.getExtras().getInt("showMain", 0);
            selectedTab = tabIndex;
            mFlContainer.setCurrentItem(tabIndex, false);
            mBottomNavigationBar.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onNoAD(AdError error) {

    }

    /**
     * The version check and account refresh run on every resume. The notice fetch is skipped while
     * a request or dialog chain is active.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showAdIfNeeded();

        if (AccountManager.getInstance().isLoggedIn() && needAccountRefresh) {
            fetchAccountInfo();
        }

        if (noticeInProgress) {
            return;
        }

        if (AccountManager.getInstance().isLoggedIn()) {
            noticeInProgress = true;
            fetchNotices();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to view, but unregistering happens only in onDestroy.
        // EventBus throws on a second register, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
