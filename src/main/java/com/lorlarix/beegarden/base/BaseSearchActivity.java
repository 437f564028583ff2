/*
 * Watches the clipboard whenever the app comes back to the foreground and turns copied text into a
 * search prompt. Each resume registers with ForegroundMonitor and each pause unregisters, and the
 * foreground callback reads the first clip item and strips spaces and newlines. It then asks the
 * server, via findCommand, whether the text is a command it recognises. If not, or if that call
 * fails, routeSearch tries a precise product lookup and then a general search dialog. The three
 * dialog fields are shared so that showing one first dismisses the others, and the "supersearch"
 * preference keeps the last text acted on.
 */
package com.lorlarix.beegarden.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.main.search.SuperSearchActivity;
import com.lorlarix.beegarden.mine.dialog.PasswordHongbaoDialog;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.SoloSearchModel;
import com.lorlarix.beegarden.model.rsp.KoulingResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ForegroundMonitor;
import com.lorlarix.beegarden.utils.SeekUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.SearchDialog;
import com.lorlarix.beegarden.widget.dialog.TBPreciseSearchDialog;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses get the clipboard check without extra calls, because onCreate, onResume and onPause
 * set it up, but any override of those three must still call the super method.
 */
public abstract class BaseSearchActivity extends BaseActivity implements ForegroundMonitor.ForegroundListener {

    /**
     * At most one of these three dialogs is meant to be on screen; dismissDialogs closes all three
     * before a new one is assigned.
     */
    private TBPreciseSearchDialog preciseSearchDialog;
    private SearchDialog searchDialog;
    private PasswordHongbaoDialog passwordDialog;
    /**
     * Created in onCreate; getClipboardText also creates it on demand if it is still null.
     */
    ClipboardManager clipboardManager;

    private void initState() {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Keeps a comma-joined history under "search", newest first and without duplicates. For
     * example, stored "a,b" plus keyword "c" becomes "c,a,b", keyword "a" leaves it unchanged, and
     * an empty store simply becomes the keyword.
     */
    private void saveSearchHistory(String keyword) {
        String search = Preferences.getString("search", "");
        if (!"".equals(search)) {
            List<String> strings = Arrays.asList(search.split(","));
            if (strings.contains(keyword)) {
                return;
            } else {
                keyword = keyword + "," + search;
            }
        }
        Preferences.putString("search", keyword);
    }

    /**
     * The server receives filterTxt, which has spaces and newlines removed; originalTxt is kept
     * for the preference and for the fallback search. Both the error path and a non-matching flag
     * fall through to routeSearch, so a failed or negative lookup still lets the local search
     * rules run.
     */
    private void searchPassword(final String filterTxt, final String originalTxt) {
        HttpClientFactory.createDefaultService (context)
                .findCommand(filterTxt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<KoulingResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unknown host is reported as no network; any other error gives no
                        // message, and the fallback search still runs.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                        routeSearch(filterTxt, originalTxt);
                    }

                    @Override
                    public void onNext(KoulingResponse response) {
                        dismissWaitDialog();
                        // A null response counts the same as an unexpected flag, and the text is
                        // treated as not being a command.
                        if (response != null && StatusCodeChecker.isExpectedCode (response.flag)) {
                            Preferences.putString("supersearch", SeekUtils.trimTrailingNewlines(originalTxt));
                            // Closing the old dialogs before the field is overwritten keeps an
                            // earlier instance from staying on screen with no reference left to
                            // dismiss it.
                            dismissDialogs();
                            passwordDialog = PasswordHongbaoDialog.newInstance(context, response);
                            passwordDialog.show(getFragmentManager(), "");
                        } else {
                            routeSearch(filterTxt, originalTxt);
                        }
                    }
                });
    }

    private void dismissDialogs() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        if (preciseSearchDialog != null) {
            preciseSearchDialog.dismiss();
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    private void routeSearch(final String string, final String originalTxt) {
        Pattern p = Pattern.compile("^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
        final Matcher matcher = p.matcher(string);

        // Spaces and newlines are already removed, so this catches text made only of leftover
        // whitespace such as tabs.
        Pattern pattern = Pattern.compile(  "\\s+");
        final Matcher m = pattern.matcher(string);

        if (!matcher.matches() && !m.matches()) {
            if (checkShowTBPreciseSeekDialog (originalTxt)) {
                // The lookup sends the current account's auth_token and the text exactly as it was
                // copied.
                HttpClientFactory.createLoggingService (context)
                        .search(AccountManager.getInstance().getAccount().auth_token, originalTxt)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<SoloSearchModel>() {

                            // A dialog appears only for a success flag with result 1. The first
                            // row of es_data is preferred, then the first row of super_data, and
                            // if both are empty nothing is shown. A failure flag shows the
                            // server's message as a toast.
                            public void handleSearchResult(SoloSearchModel soloSearchModel) {
                                if (StatusCodeChecker.isExpectedCode(soloSearchModel.getFlag())) {
                                    if (soloSearchModel.getData().getResult() == 1) {

                                        Preferences.putString("supersearch", SeekUtils.trimTrailingNewlines(originalTxt));

                                        JdTbGoodsModel.DataBean.RowsBean rowsBean = null;

                                        List<JdTbGoodsModel.DataBean.RowsBean> es_data = soloSearchModel.getData().getEs_data();
                                        if (es_data != null && es_data.size() > 0) {
                                            rowsBean = es_data.get(0);
                                        } else {
                                            List<JdTbGoodsModel.DataBean.RowsBean> superData = soloSearchModel.getData().getSuper_data();
                                            if (superData != null && superData.size() > 0) {
                                                rowsBean = superData.get(0);
                                            }
                                        }

                                        if (rowsBean != null) {
                                            dismissDialogs();
                                            preciseSearchDialog = TBPreciseSearchDialog.newInstance(context, rowsBean);
                                            preciseSearchDialog.show(getFragmentManager(), "");
                                            saveSearchHistory(originalTxt);
                                        }
                                    }
                                } else {
                                    ToastUtil.showLong(context, soloSearchModel.getMsg());
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(SoloSearchModel soloSearchModel) {
                                handleSearchResult(soloSearchModel);
                            }
                        });
            } else {
                if (checkShowSeekDialog(originalTxt)) {
                    // The keyword taken from the trimmed text, not the raw clipboard text, is what
                    // gets stored, shown in the dialog, passed to SuperSearchActivity and saved to
                    // history.
                    final String keyword = SeekUtils.extractTbKeyword(SeekUtils.trimTrailingNewlines(originalTxt));
                    Preferences.putString("supersearch", keyword);
                    dismissDialogs();
                    searchDialog = SearchDialog.newInstance(keyword, getString(R.string.cllect_search_tip), new SearchDialog.SearchCallback() {
                        @Override
                        public void onSelect(String searchPlatform) {
                            SuperSearchActivity.actionStart(BaseSearchActivity.this, searchPlatform, keyword, 0);
                        }
                    });
                    searchDialog.show(getFragmentManager(), "");
                    saveSearchHistory(keyword);
                }
            }
        }
    }

    /**
     * True for non-empty text that matches any of the four platform patterns. It is also true for
     * text that is not an http URL, is at least 8 characters long, contains Chinese and contains
     * none of the three excluded phrases. For example, a 10-character Chinese sentence with no
     * link passes, a 5-character one fails, and a 10-character one containing "QQ号" fails.
     */
    public static boolean checkShowSeekDialog(String originalTxt) {

        return !TextUtils.isEmpty(originalTxt) &&
                (SeekUtils.matchesTbRegex(originalTxt)
                        || SeekUtils.matchesPddRegex(originalTxt)
                        || SeekUtils.matchesJdRegex(originalTxt)
                        || SeekUtils.matchesVipRegex(originalTxt)
                        || (!SeekUtils.isHttpUrl(originalTxt)
                        && !(originalTxt.length() < 8
                        || !SeekUtils.containsChinese(originalTxt)
                        || originalTxt.contains("会员")
                        || originalTxt.contains("QQ号")
                        || originalTxt.contains("手机号")
                ))
        );
    }

    /**
     * Needs non-empty text, the precise-search switch in SeekUtils turned on, and the trimmed text
     * matching the precise pattern. routeSearch checks this before checkShowSeekDialog.
     */
    public static boolean checkShowTBPreciseSeekDialog(String originalTxt) {
        return !TextUtils.isEmpty(originalTxt) && SeekUtils.isTbPreciseSeekOn() && SeekUtils.matchesPreciseRegex(SeekUtils.trimTrailingNewlines(originalTxt));
    }

    @Override
    public void onBecameBackground() {

    }

    @Override
    public void onBecameForeground() {
        // Posting to the decor view delays the clipboard read until the window's queued
        // main-thread work has run.
        getWindow().getDecorView().post(this::getClipboardText);
    }

    /**
     * Only the first clip item is examined, and clips that are empty or have no text are ignored.
     * The stored "supersearch" value is read here only for logging.
     */
    public void getClipboardText() {
        if (clipboardManager == null) {
            initState();
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null && !"".equals(item.getText().toString())) {
                String originalTxt = item.getText().toString();
                // replaceAll treats " " and "\n" as regular expressions that each match only that
                // literal character, so tabs and carriage returns remain in filterTxt.
                final String filterTxt = originalTxt.replaceAll(" ", "").replaceAll("\n", "");
                String search = Preferences.getString("supersearch", "");

                LogUtils.d("originalText == " + originalTxt);
                LogUtils.d("filterText == " + filterTxt);
                LogUtils.d("key == " + search);

                if (!"".equals(filterTxt)) {
                    searchPassword(filterTxt, originalTxt);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
    }

    @Override
    protected void onPause() {
        ForegroundMonitor.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Adding the listener in onResume and removing it in onPause limits clipboard handling to
        // the activity currently in front.
        ForegroundMonitor.getInstance().addListener(this);
        super.onResume();
    }
}
