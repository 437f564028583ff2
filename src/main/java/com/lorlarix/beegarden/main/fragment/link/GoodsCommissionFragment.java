/*
 * Shows an income report in a fragment: a wallet summary, plus a day figure and a month figure,
 * each broken down by the codes Tb, Pdd, Jd, Sn and Wph into personage, direct and team rows of
 * amount and order count. Two calendars hold the day and the month being viewed, and the arrow
 * handlers in onViewClicked move them, relabel the headers and call loadIncomeReport.
 * loadIncomeReport cancels any earlier request, sends both dates in one call, and fills every row
 * from the single response on the main thread. initView must run before initClick, because the
 * first load reads the calendars and formats that initView creates.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.main.fragment.UserFragment;
import com.lorlarix.beegarden.mine.activity.ExtractCashActivity;
import com.lorlarix.beegarden.model.NewIncomeReportMode;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsCommissionFragment extends BaseFragment {


    /**
     * Views bound by ButterKnife from the goods_commission layout; the first four form the wallet
     * summary, which only the first successful report fills.
     */
    @BindView(R.id.walletAmount)
    TextView walletAmount;
    @BindView(R.id.cumulativeSettleAmount)
    TextView cumulativeSettleAmount;
    @BindView(R.id.toBeReceived)
    TextView toBeReceived;
    @BindView(R.id.currentMonthSettleAmount)
    TextView currentMonthSettleAmount;
    /**
     * The estimate fields belong to the day section; each Num view shows an order count followed
     * by 笔, and each Money view shows an amount passed through stripTrailingZeros without a
     * currency sign.
     */
    @BindView(R.id.estimateEstimateTv)
    TextView estimateEstimateTv;
    @BindView(R.id.currentMonthEstimateTv)
    TextView currentMonthEstimateTv;
    @BindView(R.id.estimateTbPersonageNum)
    TextView estimateTbPersonageNum;
    @BindView(R.id.estimateTbPersonageMoney)
    TextView estimateTbPersonageMoney;
    @BindView(R.id.estimateTbDirectNum)
    TextView estimateTbDirectNum;
    @BindView(R.id.estimateTbDirectMoney)
    TextView estimateTbDirectMoney;
    @BindView(R.id.estimateTbTeamMoney)
    TextView estimateTbTeamMoney;
    @BindView(R.id.estimateTbTeamNum)
    TextView estimateTbTeamNum;
    @BindView(R.id.estimatePddPersonageNum)
    TextView estimatePddPersonageNum;
    @BindView(R.id.estimatePddPersonageMoney)
    TextView estimatePddPersonageMoney;
    @BindView(R.id.estimatePddDirectNum)
    TextView estimatePddDirectNum;
    @BindView(R.id.estimatePddDirectMoney)
    TextView estimatePddDirectMoney;
    @BindView(R.id.estimatePddTeamNum)
    TextView estimatePddTeamNum;
    @BindView(R.id.estimatePddTeamMoney)
    TextView estimatePddTeamMoney;
    @BindView(R.id.estimateJdPersonageNum)
    TextView estimateJdPersonageNum;
    @BindView(R.id.estimateJdPersonageMoney)
    TextView estimateJdPersonageMoney;
    @BindView(R.id.estimateJdDirectNum)
    TextView estimateJdDirectNum;
    @BindView(R.id.estimateJdDirectMoney)
    TextView estimateJdDirectMoney;
    @BindView(R.id.estimateJdTeamNum)
    TextView estimateJdTeamNum;
    @BindView(R.id.estimateJdTeamMoney)
    TextView estimateJdTeamMoney;
    @BindView(R.id.estimateSnPersonageNum)
    TextView estimateSnPersonageNum;
    @BindView(R.id.estimateSnPersonageMoney)
    TextView estimateSnPersonageMoney;
    @BindView(R.id.estimateSnDirectNum)
    TextView estimateSnDirectNum;
    @BindView(R.id.estimateSnDirectMoney)
    TextView estimateSnDirectMoney;
    @BindView(R.id.estimateSnTeamNum)
    TextView estimateSnTeamNum;
    @BindView(R.id.estimateSnTeamMoney)
    TextView estimateSnTeamMoney;
    @BindView(R.id.estimateWphPersonageNum)
    TextView estimateWphPersonageNum;
    @BindView(R.id.estimateWphPersonageMoney)
    TextView estimateWphPersonageMoney;
    @BindView(R.id.estimateWphDirectNum)
    TextView estimateWphDirectNum;
    @BindView(R.id.estimateWphDirectMoney)
    TextView estimateWphDirectMoney;
    @BindView(R.id.estimateWphTeamNum)
    TextView estimateWphTeamNum;
    @BindView(R.id.estimateWphTeamMoney)
    TextView estimateWphTeamMoney;
    /**
     * The currentMonth fields mirror the day fields one for one and are filled from the
     * month-prefixed fields of the same response.
     */
    @BindView(R.id.currentMonthTbPersonageNum)
    TextView currentMonthTbPersonageNum;
    @BindView(R.id.currentMonthTbPersonageMoney)
    TextView currentMonthTbPersonageMoney;
    @BindView(R.id.currentMonthTbDirectNum)
    TextView currentMonthTbDirectNum;
    @BindView(R.id.currentMonthTbDirectMoney)
    TextView currentMonthTbDirectMoney;
    @BindView(R.id.currentMonthTbTeamNum)
    TextView currentMonthTbTeamNum;
    @BindView(R.id.currentMonthTbTeamMoney)
    TextView currentMonthTbTeamMoney;
    @BindView(R.id.currentMonthPddPersonageNum)
    TextView currentMonthPddPersonageNum;
    @BindView(R.id.currentMonthPddPersonageMoney)
    TextView currentMonthPddPersonageMoney;
    @BindView(R.id.currentMonthPddDirectNum)
    TextView currentMonthPddDirectNum;
    @BindView(R.id.currentMonthPddDirectMoney)
    TextView currentMonthPddDirectMoney;
    @BindView(R.id.currentMonthPddTeamNum)
    TextView currentMonthPddTeamNum;
    @BindView(R.id.currentMonthPddTeamMoney)
    TextView currentMonthPddTeamMoney;
    @BindView(R.id.currentMonthJdPersonageNum)
    TextView currentMonthJdPersonageNum;
    @BindView(R.id.currentMonthJdPersonageMoney)
    TextView currentMonthJdPersonageMoney;
    @BindView(R.id.currentMonthJdDirectNum)
    TextView currentMonthJdDirectNum;
    @BindView(R.id.currentMonthJdDirectMoney)
    TextView currentMonthJdDirectMoney;
    @BindView(R.id.currentMonthJdTeamNum)
    TextView currentMonthJdTeamNum;
    @BindView(R.id.currentMonthJdTeamMoney)
    TextView currentMonthJdTeamMoney;
    @BindView(R.id.currentMonthSnPersonageNum)
    TextView currentMonthSnPersonageNum;
    @BindView(R.id.currentMonthSnPersonageMoney)
    TextView currentMonthSnPersonageMoney;
    @BindView(R.id.currentMonthSnDirectNum)
    TextView currentMonthSnDirectNum;
    @BindView(R.id.currentMonthSnDirectMoney)
    TextView currentMonthSnDirectMoney;
    @BindView(R.id.currentMonthSnTeamNum)
    TextView currentMonthSnTeamNum;
    @BindView(R.id.currentMonthSnTeamMoney)
    TextView currentMonthSnTeamMoney;
    @BindView(R.id.currentMonthWphPersonageNum)
    TextView currentMonthWphPersonageNum;
    @BindView(R.id.currentMonthWphPersonageMoney)
    TextView currentMonthWphPersonageMoney;
    @BindView(R.id.currentMonthWphDirectNum)
    TextView currentMonthWphDirectNum;
    @BindView(R.id.currentMonthWphDirectMoney)
    TextView currentMonthWphDirectMoney;
    @BindView(R.id.currentMonthWphTeamNum)
    TextView currentMonthWphTeamNum;
    @BindView(R.id.currentMonthWphTeamMoney)
    TextView currentMonthWphTeamMoney;
    /**
     * Header labels for the two sections; initView sets them and each arrow step rewrites them.
     */
    @BindView(R.id.estimateDate)
    TextView estimateDate;
    @BindView(R.id.currentMonthDate)
    TextView currentMonthDate;

    /**
     * Set once in initView and never moved afterwards, so it is the fixed upper bound for the day
     * and month arrows.
     */
    private Calendar today;
    /**
     * Day being viewed; its date, cut to year, month and day, is sent as the day parameter of the
     * report request.
     */
    private Calendar estimateCalendar;
    /**
     * Month being viewed; only its year and month reach the request.
     */
    private Calendar currentMonthCalendar;
    /**
     * Replaced twice on every loadIncomeReport call, so the value built in initView is never used
     * for a query.
     */
    private SimpleDateFormat queryDateFormat;
    /**
     * Label formats; both use Locale.CHINA, so the month and day digits come out zero-padded, such
     * as 03月07日.
     */
    private SimpleDateFormat estimateDateFormat;
    private SimpleDateFormat monthDateFormat;


    @Override
    protected int getLayoutId() {
        // The views bound above must exist in this layout, or ButterKnife binding fails.
        return R.layout.goods_commission;
    }

    @Override
    public void initView(View view) {
        // All three calendars start at the current moment, and estimateCalendar is read slightly
        // after today, so its time is equal to or later than today's; this is why the day right
        // arrow is refused before any left step.
        today = Calendar.getInstance();
        estimateCalendar = Calendar.getInstance();
        currentMonthCalendar = Calendar.getInstance();
        queryDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        estimateDateFormat = new SimpleDateFormat("MM月dd日",
                Locale.CHINA);
        monthDateFormat = new SimpleDateFormat("MM月",
                Locale.CHINA);
        // Labels show the starting day and month before any request is made, so they are correct
        // even if the first load fails.
        String estimateDateStr = estimateDateFormat.format(estimateCalendar.getTime());
        String monthDateStr = monthDateFormat.format(currentMonthCalendar.getTime());
        estimateDate.setText(estimateDateStr);
        currentMonthDate.setText(monthDateStr);
    }

    /**
     * Left empty on purpose here; the data load starts from initClick instead.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Starts the first report load; by this point initView has created the calendars and
        // formats it reads.
        loadIncomeReport();
    }
    // The wallet summary is only filled in by the first successful report
    private boolean firstLoad = true;
    /**
     * Holds the latest request so a new load or onDestroy can cancel it; only one request is meant
     * to be live at a time.
     */
    private Subscription incomeReportSubscription;
    /**
     * Builds both query times, then starts the request. The day is formatted as yyyy-MM-dd and
     * parsed back by DateUtils with the same pattern, so the hour and minute of estimateCalendar
     * never reach the request.
     */
    private void loadIncomeReport(){
        queryDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        String queryDateStr = queryDateFormat.format(estimateCalendar.getTime());

        long queryDateTime = DateUtils.parseTimeMillis(queryDateStr, "yyyy-MM-dd");
        // The month is reduced the same way through yyyy-MM, which drops the day. Two calendars on
        // different days of the same month therefore give the same queryMonthTime.
        queryDateFormat = new SimpleDateFormat("yyyy-MM",
                Locale.CHINA);
        queryDateStr = queryDateFormat.format(currentMonthCalendar.getTime());
        long queryMonthTime = DateUtils.parseTimeMillis(queryDateStr, "yyyy-MM");
        // Cancelling the earlier request keeps a slow older response from arriving after a newer
        // one and overwriting the rows for the date now on screen.
        if (incomeReportSubscription != null) {
            incomeReportSubscription.unsubscribe();
        }
        // Network work runs on the io scheduler and results arrive on the main thread, which
        // onNext needs because it writes to views. The subscriber is raw, so each item arrives as
        // Object and is cast.
        incomeReportSubscription = HttpClientFactory.createLoggingService(context).newIncomeReport(AccountManager.getInstance().getAccount().auth_token, queryDateTime, queryMonthTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    // Nothing happens on completion; all view updates happen in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unknown host says there is no network; every other error, including an
                        // exception thrown from onNext while filling the views, says the system is busy.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            ToastUtil.showLong(context, getString(R.string.system_busy));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes every item is a NewIncomeReportMode.
                        onIncomeReport(((NewIncomeReportMode) o));
                    }
                    // Fills every row from one response: the wallet summary on the first success
                    // only, then the two totals and all thirty day and month rows.
                    public void onIncomeReport(NewIncomeReportMode newIncomeReportMode) {
                        // Any other status is told as handleToast does (1004 leads to login); every
                        // field keeps its previous text.
                        if (newIncomeReportMode.status == 200) {
                            if (firstLoad){
                                firstLoad = false;
                                // Each summary amount is stripped and prefixed with ¥; for example
                                // "12.50" becomes "¥12.5". Only the wallet amount also goes
                                // through UserFragment.buildSizedSpan with size 16.
                                walletAmount.setText(UserFragment.buildSizedSpan(16, String.format(("¥%s"), stripTrailingZeros(newIncomeReportMode.data.walletAmount))));
                                cumulativeSettleAmount.setText(String.format(("¥%s"), stripTrailingZeros(newIncomeReportMode.data.cumulativeSettleAmount)));
                                toBeReceived.setText(String.format(("¥%s"), stripTrailingZeros(newIncomeReportMode.data.toBeReceived)));
                                currentMonthSettleAmount.setText(String.format(("¥%s"), stripTrailingZeros(newIncomeReportMode.data.currentMonthSettleAmount)));
                            }
                            // The day and month totals are shown stripped, without the ¥ prefix
                            // the summary uses.
                            estimateEstimateTv.setText(stripTrailingZeros(newIncomeReportMode.data.dayEstimate));
                            currentMonthEstimateTv.setText(stripTrailingZeros(newIncomeReportMode.data.monthEstimate));

                            // Each code has three rows of amount and count, taken from the own,
                            // dir and team fields of the response; the order of the setText calls
                            // does not matter, since each writes a separate view.
                            estimateTbPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.ownTbEstimate));
                            estimateTbPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.ownTbOrderNum));
                            estimateTbDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.dirTbEstimate));
                            estimateTbDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.dirTbOrderNum));
                            estimateTbTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.teamTbEstimate));
                            estimateTbTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.teamTbOrderNum));
                            estimatePddPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.ownPddEstimate));
                            estimatePddPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.ownPddOrderNum));
                            estimatePddDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.dirPddEstimate));
                            estimatePddDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.dirPddOrderNum));
                            estimatePddTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.teamPddEstimate));
                            estimatePddTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.teamPddOrderNum));
                            estimateJdPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.ownJdEstimate));
                            estimateJdPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.ownJdOrderNum));
                            estimateJdDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.dirJdEstimate));
                            estimateJdDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.dirJdOrderNum));
                            estimateJdTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.teamJdEstimate));
                            estimateJdTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.teamJdOrderNum));
                            estimateSnPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.ownSnEstimate));
                            estimateSnPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.ownSnOrderNum));
                            estimateSnDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.dirSnEstimate));
                            estimateSnDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.dirSnOrderNum));
                            estimateSnTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.teamSnEstimate));
                            estimateSnTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.teamSnOrderNum));
                            estimateWphPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.ownWphEstimate));
                            estimateWphPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.ownWphOrderNum));
                            estimateWphDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.dirWphEstimate));
                            estimateWphDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.dirWphOrderNum));
                            estimateWphTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.teamWphEstimate));
                            estimateWphTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.teamWphOrderNum));

                            // Same layout for the month section, read from the month-prefixed
                            // fields.
                            currentMonthTbPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthOwnTbEstimate));
                            currentMonthTbPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.monthOwnTbOrderNum));
                            currentMonthTbDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthDirTbEstimate));
                            currentMonthTbDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.monthDirTbOrderNum));
                            currentMonthTbTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthTeamTbEstimate));
                            currentMonthTbTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.monthTeamTbOrderNum));
                            currentMonthPddPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthOwnPddEstimate));
                            currentMonthPddPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.monthOwnPddOrderNum));
                            currentMonthPddDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthDirPddEstimate));
                            currentMonthPddDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.monthDirPddOrderNum));
                            currentMonthPddTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthTeamPddEstimate));
                            currentMonthPddTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.monthTeamPddOrderNum));
                            currentMonthJdPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthOwnJdEstimate));
                            currentMonthJdPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.monthOwnJdOrderNum));
                            currentMonthJdDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthDirJdEstimate));
                            currentMonthJdDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.monthDirJdOrderNum));
                            currentMonthJdTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthTeamJdEstimate));
                            currentMonthJdTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.monthTeamJdOrderNum));
                            currentMonthSnPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthOwnSnEstimate));
                            currentMonthSnPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.monthOwnSnOrderNum));
                            currentMonthSnDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthDirSnEstimate));
                            currentMonthSnDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.monthDirSnOrderNum));
                            currentMonthSnTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthTeamSnEstimate));
                            currentMonthSnTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.monthTeamSnOrderNum));
                            currentMonthWphPersonageMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthOwnWphEstimate));
                            currentMonthWphPersonageNum.setText(String.format("%s笔", newIncomeReportMode.data.monthOwnWphOrderNum));
                            currentMonthWphDirectMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthDirWphEstimate));
                            currentMonthWphDirectNum.setText(String.format("%s笔", newIncomeReportMode.data.monthDirWphOrderNum));
                            currentMonthWphTeamMoney.setText(stripTrailingZeros(newIncomeReportMode.data.monthTeamWphEstimate));
                            currentMonthWphTeamNum.setText(String.format("%s笔", newIncomeReportMode.data.monthTeamWphOrderNum));


                        } else {
                            handleToast(0, newIncomeReportMode.message, newIncomeReportMode.status, "");
                        }
                    }
                });
    }
    /**
     * Removes trailing zeros from a decimal string, then a dangling point, only when a point
     * exists after the first character. "100.00" gives "100." and then "100"; "0.50" gives "0.5".
     * "100" has no point, so it keeps its zeros, which is why the check is needed; ".50" has its
     * point at index 0 and is returned as is. A null value throws at indexOf.
     */
    public static String stripTrailingZeros(String value) {
        if (value.indexOf(".") > 0) {
            value = value.replaceAll("0+?$", "");
            value = value.replaceAll("[.]$", "");
        }
        return value;
    }
    /**
     * Each arrow updates its label before reloading, so the label shows the new date even if the
     * request then fails; the failure is then told in a toast.
     */
    @OnClick({R.id.withdrawTv, R.id.estimateLeftImg, R.id.estimateRightImg, R.id.currentMonthLeftImg, R.id.currentMonthRightImg})
    public void onViewClicked(View view) {
        // Shared by the arrow cases to hold the new label text.
        String dateStr;
        switch (view.getId()) {
            case R.id.withdrawTv:
                // Opens the withdraw screen with the argument 0; this does not change the report
                // or start a reload.
                ExtractCashActivity.actionActivity(context, 0);
                break;
            case R.id.estimateLeftImg:
                // The day can step back with no lower limit; every step triggers a new request.
                estimateCalendar.add(Calendar.DATE, -1);
                dateStr = estimateDateFormat.format(estimateCalendar.getTime());
                estimateDate.setText(dateStr);
                loadIncomeReport();
                break;
            case R.id.estimateRightImg:
                // Compares full timestamps, not just days. Starting from the initial state, one
                // left step puts estimateCalendar a day before today, so the test passes; one
                // right step restores its original time, which is not earlier than today, so the
                // next right tap shows the toast.
                if (today.getTime().compareTo(estimateCalendar.getTime()) > 0) {
                    estimateCalendar.add(Calendar.DATE, 1);
                    dateStr = estimateDateFormat.format(estimateCalendar.getTime());
                    this.estimateDate.setText(dateStr);
                    loadIncomeReport();
                } else {
                    // The refusal leaves the calendar, the label and the shown data unchanged.
                    ToastUtil.showLong(context, "已是最后一天");
                }
                break;
            case R.id.currentMonthLeftImg:
                // The month can also step back with no lower limit.
                currentMonthCalendar.add(Calendar.MONTH, -1);
                dateStr = monthDateFormat.format(currentMonthCalendar.getTime());
                currentMonthDate.setText(dateStr);
                loadIncomeReport();
                break;
            case R.id.currentMonthRightImg:
                // Compares year and month only. Calendar.add clamps the day to the target
                // month's length, so 31 March minus one month is 28 or 29 February, and adding one
                // back gives 28 or 29 March, not 31 March.
                if (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)
                        > currentMonthCalendar.get(Calendar.YEAR) * 12 + currentMonthCalendar.get(Calendar.MONTH)) {
                    currentMonthCalendar.add(Calendar.MONTH, 1);
                    dateStr = monthDateFormat.format(currentMonthCalendar.getTime());
                    currentMonthDate.setText(dateStr);
                    loadIncomeReport();
                } else {
                    ToastUtil.showLong(context, "已是最后一月");
                }
                break;
                // Any other clicked id does nothing.
                default:
                    break;
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling here stops a late response from writing to views after the fragment is
        // destroyed; setting the field to null lets a later load start cleanly.
        if (incomeReportSubscription != null) {
            incomeReportSubscription.unsubscribe();
            incomeReportSubscription = null;
        }
        super.onDestroy();
    }
    /**
     * Takes no arguments; all state the fragment needs is built in initView from the current time.
     */
    public static GoodsCommissionFragment newInstance() {
        return new GoodsCommissionFragment();
    }
}
