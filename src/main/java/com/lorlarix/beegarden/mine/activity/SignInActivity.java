/*
 * Shows a daily sign-in page: a month calendar marking signed days, a sign-in button, the point
 * total, the rules text, a sign-in log and a list of earn-points entries that open in a web page.
 * initData turns on the refresh spinner and calls requestSignInPage. A successful response is
 * stored in pageData and rendered by dismissDialogs into three lists that initView handed to the
 * adapters. Tapping the sign view calls signIn; a successful sign-in shows SignDialog with the
 * points and the day count, then calls initData again so the whole page reloads. Network work runs
 * on the IO scheduler and both response callbacks run on the main thread.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.mine.adapter.DateAdapter;
import com.lorlarix.beegarden.mine.adapter.SignLogAdapter;
import com.lorlarix.beegarden.mine.adapter.ZhuanAdapter;
import com.lorlarix.beegarden.mine.dialog.SignDialog;
import com.lorlarix.beegarden.model.SignDateModel;
import com.lorlarix.beegarden.model.SignInModel;
import com.lorlarix.beegarden.model.SignInPageData;
import com.lorlarix.beegarden.model.SignLogModel;
import com.lorlarix.beegarden.model.ZhuanJiFenmodel;
import com.lorlarix.beegarden.model.rsp.SignInPageResponse;
import com.lorlarix.beegarden.model.rsp.SignInResponse;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.MatchListView;
import com.lorlarix.beegarden.widget.SlothGridView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInActivity extends BaseSearchActivity {
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.zhuanjifen)
    MatchListView mlvZhuanJiFen;
    @BindView(R.id.sign_log)
    MatchListView mlvSignLog;
    @BindView(R.id.rule_text)
    TextView tvRuleText;
    @BindView(R.id.month)
    TextView tvMonth;
    @BindView(R.id.date_list)
    SlothGridView sgvDate;
    @BindView(R.id.count)
    TextView tvCount;
    @BindView(R.id.sign)
    TextView tvSign;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    /**
     * Latest page payload, reset to null when a request starts and set only from a successful
     * response that has data, so dismissDialogs always sees a non-null value.
     */
    private SignInPageData pageData;
    /**
     * Backing lists shared by reference with the adapters built in initView; they are cleared and
     * refilled in place and never reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<SignDateModel> dateList = new ArrayList<>();
    private List<ZhuanJiFenmodel> zhuanList = new ArrayList<>();
    private List<SignLogModel> signLogList = new ArrayList<>();
    private ZhuanAdapter zhuanAdapter;
    private SignLogAdapter signLogAdapter;
    private DateAdapter dateAdapter;

    /**
     * Builds the two dialog labels from the points earned and the cumulative day count in the
     * sign-in response.
     */
    private void showSignDialog(int points, int days) {
        SignDialog.newInstance(points + "\u79ef\u5206", "\u5df2\u7d2f\u8ba1\u7b7e\u5230" + days + "\u5929", new SignDialog.SignCallback() {
            @Override
            public void onConfirm() {
            }
            @Override
            public void onClose() {
            }
        }).show(getFragmentManager(),"");
    }

    /**
     * Rebuilds the calendar cells and the two lists from pageData, then writes the rule text,
     * month title, sign button label and point total. The cell order is seven weekday header
     * cells, then blank cells that push day 1 under its weekday, then one cell per day of the
     * month.
     */
    private void dismissDialogs() {
        // Clearing first keeps a refresh from appending a second copy of every row.
        dateList.clear();
        zhuanList.clear();
        signLogList.clear();
        SignDateModel dateModel = new SignDateModel();

        String[] day = {"\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(pageData.today));
        Date date = new Date();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives an index into day: a
        // Wednesday gives 4 - 1 = 3, and only the fourth header cell is flagged true.
        int weekday = cal.get(Calendar.DAY_OF_WEEK)-1;
        if (weekday < 0) {
            weekday = 0;
        }
        for (int i = 0; i < day.length; i++){
            // The third argument is 1 for header cells and 0 for the blank and day cells added
            // below.
            dateList.add(new SignDateModel(day[i], weekday == i, 1));
        }
        // Moving to the first of the month must come after weekday is read, because it changes
        // what DAY_OF_WEEK returns; the month and year stay those of pageData.today.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Leading blank count: a month whose first day is a Tuesday gives 3 - 1 = 2 empty cells,
        // and a month starting on Sunday gives none.
        int mod = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (mod < 0) mod = 0;
        if (mod > 0) {
            for (int i = 0; i < mod; i++) {
                dateList.add(new SignDateModel("", false, 0));
            }
        }
        // Number of days in the month of pageData.today, e.g. 30 for April or 29 for a leap-year
        // February.
        int dayMonth = cal.getActualMaximum(Calendar.DATE);
        for (int i = 1;i<=dayMonth;i++){
            // A day is marked signed if any entry in signmodels carries that day number; duplicate
            // entries and day numbers outside the month change nothing.
            boolean sign = false;
            for (SignInModel model:pageData.signmodels){
                if (model.day == i){
                    sign = true;
                }
            }
            dateList.add(new SignDateModel(i+"", sign, 0));
        }
        dateAdapter.notifyDataSetChanged();
        // The log and earn-points entries are copied in the order the server sent them.
        signLogList.addAll(pageData.signlogmodels);
        signLogAdapter.notifyDataSetChanged();
        zhuanList.addAll(pageData.zhuanmodels);
        zhuanAdapter.notifyDataSetChanged();

        tvRuleText.setText(pageData.signInRule);
        // The month title uses the same timestamp as the grid, so both show the same month.
        tvMonth.setText(DateUtils.formatWithPattern(new Date(pageData.today), "yyyy\u5e74MM\u6708"));
        // The button text switches between two labels depending on signInToday.
        tvSign.setText(pageData.signInToday ? "\u5df2\u7b7e\u5230" : "\u7b7e\u5230");
        tvCount.setText(pageData.point+"");
    }

    /**
     * Requests the sign-in page data.
     */
    private void requestSignInPage() {
        // checkLogin decides whether to request at all; when it fails, the else branch stops the
        // spinner that initData started.
        if (AccountManager.getInstance().checkLogin(this)) {
            pageData = null;
            // The request runs on an IO thread and results come back on the main thread, where the
            // views and lists are touched.
            HttpClientFactory.createDefaultService(this)
                    .signInPage(AccountManager.getInstance().getAccount().auth_token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<SignInPageResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every error stops the spinner, but only an unknown-host failure
                            // shows a toast; other errors end without a message.
                            mSwipe.setRefreshing(false);
                            if (e instanceof UnknownHostException) {
                                ToastUtil.showLong(SignInActivity.this, "\u7b7e\u5230\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onNext(SignInPageResponse response) {
                            mSwipe.setRefreshing(false);
                            // A passing flag with null data leaves the page unchanged; any other
                            // flag shows the server's message.
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                if (response.data != null) {
                                    pageData = response.data;
                                    dismissDialogs();
                                }
                            } else {
                                showToast(response.message);
                            }
                        }
                    });
        } else {
            mSwipe.setRefreshing(false);
        }
    }

    /**
     * Performs the sign-in.
     */
    private void signIn() {
        if (AccountManager.getInstance().checkLogin(this)) {
            // The wait dialog is dismissed in both onNext and onError, so it closes on either
            // outcome.
            showWaitDialog();
            HttpClientFactory.createDefaultService(this)
                    .clickSignIn(AccountManager.getInstance().getAccount().auth_token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<SignInResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissWaitDialog();
                            if (e instanceof UnknownHostException) {
                                ToastUtil.showLong(SignInActivity.this, "\u7b7e\u5230\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onNext(SignInResponse response) {
                            dismissWaitDialog();
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                if (response.data != null) {
                                    // The dialog shows the points and days from this response;
                                    // initData then reloads the page so the calendar, button label
                                    // and point total reflect the new sign-in.
                                    showSignDialog(response.data.point, response.data.days);
                                    initData();
                                }
                            } else {
                                showToast(response.message);
                            }
                        }
                    });
        }
    }

    /**
     * Returns the toolbar that initToolBar pads and fills; a null result makes initToolBar do
     * nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while logged out does not reload the page; it only stops the spinner.
                if (AccountManager.getInstance().isLoggedIn()) {
                    initData();
                } else {
                    mSwipe.setRefreshing(false);
                }
            }
        });
        mlvZhuanJiFen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes zhuanList directly because that is the list the adapter
                // displays; the entry's title and link travel as the title and url extras.
                ZhuanJiFenmodel model = zhuanList.get(position);
                Intent intent = new Intent(SignInActivity.this, BaseWebActivity.class);
                intent.putExtra("title", model.title);
                intent.putExtra("url", model.link);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.sign)
    public void onClick(View view) {
        // The id check limits the handler to the sign view, the only view bound to it.
        if (view.getId() == R.id.sign) {
            signIn();
        }
    }

    @Override
    public void initData() {
        // The spinner is turned on here and switched off by requestSignInPage in its
        // not-logged-in, error and result paths.
        mSwipe.setRefreshing(true);
        requestSignInPage();
    }

    /**
     * 修改默认Toolbar
     *
     * @param title
     */
    public void initToolBar(String title) {
        View view = initState();
        if (view == null) {
            return;
        }
        // From API 19 the toolbar gets top padding equal to the status-bar height, so its contents
        // start below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        // Back and title views are optional; a toolbar without them is still padded.
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        mSwipe.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        initToolBar(getTitle().toString());
        // Each adapter wraps one of the field lists, so dismissDialogs only refills those lists
        // and notifies; the adapters must exist before a page response arrives.
        dateAdapter = new DateAdapter(this, dateList);
        sgvDate.setAdapter(dateAdapter);
        zhuanAdapter = new ZhuanAdapter(this, zhuanList);
        mlvZhuanJiFen.setAdapter(zhuanAdapter);
        signLogAdapter = new SignLogAdapter(this, signLogList);
        mlvSignLog.setAdapter(signLogAdapter);
    }
}
