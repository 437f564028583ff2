/*
 * Drives the home, search, goods detail and goods video screens under Robolectric against the
 * Host's local server. It checks what the app does with copied clipboard text, typed searches,
 * result lists, buying, collecting and copying. Most tests begin in startMain, which writes the
 * regex CONFIG and the outside hosts' URLs into preferences, resets ForegroundMonitor's singleton
 * fields, launches the app and dismisses up to five start-up alert dialogs. paste() then copies
 * text and cycles the top screen through background and foreground so the clipboard is read again.
 * A paste can raise two dialogs, so the helpers find the newest showing dialog that holds a given
 * view and text, and they read screens and lists as flat text lists from Host.texts. The token
 * given to startMain is the user whose server state tests read back with h.server.user(token).
 */
package com.lorlarix.beegarden.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.search.SearchGoodActivity;
import com.lorlarix.beegarden.main.search.SuperSearchActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.utils.ForegroundMonitor;
import com.lorlarix.beegarden.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The clipboard watcher and its dialogs, the password red packet, typing a search, the results and the super-search
 * tab; goods detail, buying, collecting, copying and the detail page's links, the goods video feed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {
    /** The regexes the app reads from pref "config": a Taobao 【title】, JD, Pinduoduo and VIP links, precise goods links. */
    static final String CONFIG = "{\"seek_word_regex\":{\"tb_regex\":[\"【(.+?)】\"],\"jd_regex\":[\"jd\\\\.com\"],"
            + "\"pdd_regex\":[\"yangkeduo\\\\.com\"],\"vip_regex\":[\"vip\\\\.com\"]},"
            + "\"tb_precise_seek\":{\"switch_on_off\":true,\"regex\":[\"(tmall|taobao)\\\\.com/item\\\\.htm\\\\?id=\\\\d+\"]}}";
    /**
     * The current test's host, assigned in startMain or detailOf and closed after each test.
     */
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /** From the launcher to the home screen, the start-up notices answered; the app reads CONFIG and the outside hosts' settings. */
    private Activity startMain(String token) {
        h = new Host(token, false).acceptedPrivacy();
        // The preferences are written before launch, so the app reads the CONFIG regexes from the
        // start. Both the suggestion host and the Taobao API host are prefixed with the local
        // server's base URL, which routes them there.
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit().putString("config", CONFIG)
                .putString("suggesturl", h.server.baseUrl() + "suggest.taobao.com/")
                .putString("taobaourl", h.server.baseUrl() + "h5api.m.taobao.com/").commit();
        try { // the process starts anew: nothing is in the foreground yet, no screen of an earlier run listens
            // ForegroundMonitor is one instance kept across tests in the same JVM. Its private
            // fields are therefore reset by reflection: started to 0, foreground to false, and the
            // listener list emptied.
            for (String f : new String[]{"started", "foreground", "listeners"}) {
                Field fd = ForegroundMonitor.class.getDeclaredField(f);
                fd.setAccessible(true);
                if (f.equals("listeners")) ((List<?>) fd.get(ForegroundMonitor.getInstance())).clear();
                else fd.set(ForegroundMonitor.getInstance(), f.equals("started") ? (Object) 0 : (Object) false);
            }
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found or set fails the test here instead of leaving stale
            // state behind.
            throw new IllegalStateException(e);
        }
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        // Waits up to 3000 ms for a first dialog, then presses the positive button of each alert
        // dialog in turn. It stops at a dialog that is not an AlertDialog, or after five presses,
        // so a dialog that keeps reappearing cannot loop forever.
        h.waitFor(() -> h.dialog() != null, 3000);
        for (int i = 0; i < 5 && h.dialog() instanceof AlertDialog; i++) {
            ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 知道了: not shown again
            h.idle();
        }
        return main;
    }

    /**
     * The newest dialog on screen that holds this view and, if given, this text. A pasted text is checked twice, by
     * the foreground watcher (BaseSearchActivity) and by every screen's onResume (BaseActivity), so two dialogs can be up.
     */
    private android.app.Dialog dialogWith(int id, String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so of two matching dialogs the later one is
        // returned. A null text matches on the view id alone.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null && (text == null || Host.texts(d.getWindow().getDecorView()).contains(text))) return d;
        }
        // Callers such as tapIn use the result without a check, so no matching dialog ends in a
        // NullPointerException.
        return null;
    }

    private void tap(int id) {
        tapIn(null, id);
    }

    private void tapIn(String text, int id) {
        dialogWith(id, text).findViewById(id).performClick();
        h.idle();
    }

    private List<String> dialogTexts(int id) {
        android.app.Dialog d = dialogWith(id, null);
        // An empty list when no dialog holds the view, so contains checks simply come out false.
        return d == null ? new ArrayList<>() : Host.texts(d.getWindow().getDecorView());
    }

    /** What the top screen itself shows, beneath any dialog an earlier screen left up. */
    private List<String> onTop() {
        return Host.texts(h.top.getWindow().getDecorView());
    }

    private void press(int id) {
        h.top.findViewById(id).performClick();
        h.idle();
    }

    /** Copies text elsewhere and comes back to the app: the top screen goes to the background and returns. */
    private void paste(String text) {
        ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy", text));
        // The five lifecycle calls run in the order a return from another app gives them, so the
        // screens read the clipboard again as they resume.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(h.top);
        in.callActivityOnStop(h.top);
        in.callActivityOnRestart(h.top);
        in.callActivityOnStart(h.top);
        in.callActivityOnResume(h.top);
        // The condition is never true, so this always idles the full 800 ms, giving the clipboard
        // check and any server reply time to show a dialog.
        h.waitFor(() -> false, 800);
    }

    /** The text of the last toast, a plain one or one with a view of its own. */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Null when no toast has been shown. A toast with its own view has no plain text, so its
        // view's texts are joined with no separator.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", Host.texts(t.getView()));
    }

    private String clipboard() {
        ClipData c = ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // An empty string when no clip is set, so callers can compare without a null check.
        return c == null ? "" : c.getItemAt(0).getText().toString();
    }

    private static View withText(View v, String text) {
        // A depth-first search that returns the first TextView whose whole text equals text. It is
        // used to pick a platform tab by its label.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The goods titles a list shows, in order, after laying it out on a tall screen and scrolling to its end. */
    private List<String> titles(RecyclerView rv) {
        // Measuring 1080 by 40000 px exactly lets every loaded row bind at once. Idling afterwards
        // lets any further page the list asks for arrive, which is how the search results grow
        // from 10 to 13.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        h.idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View name = rv.getChildAt(i).findViewById(R.id.tv_good_name);
            // Only rows with a visible tv_good_name are counted, so footers such as the
            // no-more-data row are left out.
            if (name != null && name.getVisibility() == View.VISIBLE) out.add(((TextView) name).getText().toString().trim());
        }
        return out;
    }

    private Activity superSearch(String pasted, String keyword) {
        paste(pasted);
        // The dialog to tap is picked by the keyword it shows, since the paste can leave two
        // dialogs up.
        tapIn(keyword, R.id.dialog_btn);
        Activity s = h.follow(1000);
        assertEquals(SuperSearchActivity.class, s.getClass());
        // Results arrive from the server, so the helper waits until the adapter holds more than
        // one item.
        h.waitFor(() -> ((RecyclerView) s.findViewById(R.id.recycle)).getAdapter().getItemCount() > 1, 3000);
        return s;
    }

    @Test
    public void aPastedGoodsLinkOffersThePreciseGoodsAndOtherTextThePlatformSearch() {
        startMain("bee-test-token");
        // Neither an IP address nor whitespace-only text raises a dialog.
        paste("192.168.1.20");
        assertNull(h.dialog());
        paste("\t \t");
        assertNull(h.dialog());
        paste("【蜂蜜柚子茶 1kg 冲饮】https://detail.tmall.com/item.htm?id=610001");
        // A Tmall item link matches the precise regex, so the goods dialog shows its title and
        // after-coupon price.
        assertTrue(dialogTexts(R.id.ll_watch_detail).toString(), dialogTexts(R.id.ll_watch_detail).contains("蜂蜜柚子茶 1kg 冲饮"));
        assertTrue(dialogTexts(R.id.ll_watch_detail).contains("¥29.9"));
        // The whole pasted text is kept in the search pref.
        assertEquals("【蜂蜜柚子茶 1kg 冲饮】https://detail.tmall.com/item.htm?id=610001", Preferences.getString("search", ""));
        tap(R.id.dialog_close);
        // Closing the dialog empties the clipboard, so the same text is not offered again on the
        // next return.
        assertEquals("", clipboard());
        paste("看看这个 https://item.m.jd.com/product/610004.html 京东好价");
        // The JD link matches jd_regex, and its button opens SuperSearchActivity with shop "3".
        tapIn("看看这个 https://item.m.jd.com/product/610004.html 京东好价", R.id.dialog_btn);
        Intent search = h.nextStarted(1000);
        assertEquals(SuperSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("3", search.getStringExtra("shop"));
    }

    @Test
    public void thePreciseGoodsOpensItsDetailCopiesItsCommandAndBuysOnTaobao() {
        startMain("bee-owner-token");
        String link = "https://detail.tmall.com/item.htm?id=610001";
        // The link is pasted again before each action so that a goods dialog is up for it.
        paste(link);
        tap(R.id.ll_watch_detail);
        Intent detail = h.nextStarted(1000);
        assertEquals("610001", ((GoodsDetailDataBean) detail.getSerializableExtra("detail")).taobaoItemId);
        paste(link);
        tap(R.id.tv_copy_command);
        // The command comes from the server, so the test waits for the clipboard to hold it.
        assertTrue(h.waitFor(() -> clipboard().contains("￥BEE000610001￥"), 3000));
        assertTrue(h.waitFor(() -> "口令已复制到剪贴板".equals(lastToast()), 3000));
        paste(link);
        tap(R.id.tv_one_key_buy);
        Intent buy = h.nextStarted(3000);
        // Buying on Taobao opens the mobile Tmall URL with pid BEE000 appended and addresses the
        // Taobao package.
        assertEquals("https://detail.m.tmall.com/item.htm?id=610001&pid=BEE000", buy.getDataString());
        assertEquals("com.taobao.taobao", buy.getPackage());
    }

    @Test
    public void thePreciseGoodsStillShowsAndClosesAfterTheScreenIsRecreated() {
        startMain("bee-test-token");
        paste("https://detail.tmall.com/item.htm?id=610001");
        h.top.recreate(); // the phone is turned while the goods is shown
        h.idle();
        int shown = 0;
        // The shown dialogs are copied into a list first, because closing one while iterating the
        // shadow's own list could change it. Every matching dialog must show the goods and close.
        for (android.app.Dialog d : new ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs()))
            if (d.isShowing() && d.findViewById(R.id.ll_watch_detail) != null) {
                shown++;
                assertTrue(Host.texts(d.getWindow().getDecorView()).contains("蜂蜜柚子茶 1kg 冲饮"));
                d.findViewById(R.id.dialog_close).performClick();
                h.idle();
                assertFalse(d.isShowing());
            }
        assertTrue("the goods shows again", shown > 0);
    }

    @Test
    public void copyingTheCommandOfAnUnauthorisedUserAsksForTaobaoAuthorisation() {
        startMain("bee-test-token");
        paste("https://item.taobao.com/item.htm?id=610002");
        tap(R.id.tv_copy_command);
        Intent auth = h.nextStarted(3000);
        // Under bee-test-token, copying the command opens the OAuth URL with the app key, where
        // bee-owner-token got a command.
        assertTrue(auth.getDataString(), auth.getDataString().startsWith("https://oauth.taobao.com/authorize?response_type=code&client_id=bee-tb-appkey"));
    }

    @Test
    public void aCommandCopyThatFailsForNoNetworkAfterThePreciseGoodsWasClosedSaysSo() {
        startMain("bee-owner-token");
        Throwable[] crash = new Throwable[1];
        // Records any exception thrown on the test thread. The wait below gives a late network
        // failure up to 3000 ms to arrive.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e); // what would end the app
        paste("https://detail.tmall.com/item.htm?id=610001");
        android.app.Dialog goods = dialogWith(R.id.tv_copy_command, null);
        goods.findViewById(R.id.tv_copy_command).performClick();
        // After the copy click, the API base is pointed at an unresolvable host. The progress
        // dialog is then cancelled and the goods dialog closed, so the failure arrives after the
        // screen that asked for it has gone.
        com.lorlarix.beegarden.api.ApiUrls.beesApiUrl = "http://nohost.invalid/beesgarden/"; // the network goes
        h.dialog().cancel(); // the wait is put away, then the goods closed
        goods.findViewById(R.id.dialog_close).performClick();
        h.waitFor(() -> crash[0] != null, 3000);
        // The handler is removed before asserting. The expected outcome is no crash and a
        // no-network toast.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        assertEquals(h.app.getString(R.string.no_network), lastToast());
    }

    @Test
    public void aPasswordRedPacketOpensOnceAndLeadsToThePacketPage() {
        startMain("bee-test-token");
        paste("蜂园红包HB8888 复制整段打开蜂园");
        assertTrue(dialogTexts(R.id.ll_btn_open).contains("蜂巢主人"));
        tap(R.id.ll_btn_open);
        // Opening the packet shows 1.88 once the server replies, and the server's wallet for the
        // user is then 14.38.
        assertTrue(h.waitFor(() -> dialogTexts(R.id.ll_btn_open).contains("1.88"), 3000));
        assertEquals("14.38", h.server.user("bee-test-token").get("walletAmount").getAsString());
        tap(R.id.rl_goHb);
        Intent page = h.nextStarted(1000);
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The packet page URL carries the user's token.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("app/page/redPacket?auth_token=bee-test-token"));
        paste("蜂园红包HB8888 复制整段打开蜂园");
        tap(R.id.ll_btn_open);
        // A second opening of the same packet only toasts that it was already taken.
        assertTrue(h.waitFor(() -> "你已经领取过这个红包了".equals(lastToast()), 3000));
    }

    @Test
    public void aPasswordRedPacketStillOpensAfterTheScreenIsRecreated() {
        startMain("bee-test-token");
        paste("蜂园红包HB8888 复制整段打开蜂园");
        h.top.recreate(); // the phone is turned while the packet is shown
        h.idle();
        // After the screen is recreated, the packet dialog is still up and still opens.
        assertTrue(dialogTexts(R.id.ll_btn_open).contains("蜂巢主人"));
        tap(R.id.ll_btn_open);
        assertTrue(h.waitFor(() -> dialogTexts(R.id.ll_btn_open).contains("1.88"), 3000));
    }

    @Test
    public void aLoggedOutUserKeepsTheInviterCodeAndIsAskedToLogIn() {
        startMain(null);
        paste("蜂园红包HB6666");
        assertTrue(dialogTexts(R.id.ll_btn_open).contains("小蜜蜂"));
        tap(R.id.ll_btn_open);
        // With no user logged in, opening the packet stores the inviter code BEE001 in
        // ewcommondphone, starts the login action and leaves the packet dialog up.
        assertEquals("BEE001", Preferences.getString("ewcommondphone", ""));
        Intent login = h.nextStarted(1000);
        assertEquals("com.lorlarix.beegardenlogin", login.getAction());
        assertNotNull(dialogWith(R.id.ll_btn_open, null));
    }

    @Test
    public void typingASearchShowsHotLabelsSuggestionsAndHistory() {
        startMain("bee-test-token");
        // The 【】 part of the pasted text, here one character, is the keyword the dialog shows and
        // that the results search for.
        Activity results = superSearch("【蜂】今日好物推荐看看", "蜂");
        press(R.id.tv_search);
        Activity typing = h.follow(1000);
        assertEquals(SearchGoodActivity.class, typing.getClass());
        // The typing screen shows the hot labels, which come from the server.
        assertTrue(h.waitFor(() -> onTop().contains("抽纸") && onTop().contains("蜂蜜柚子茶"), 3000));
        EditText word = typing.findViewById(R.id.et_union);
        RecyclerView suggestions = typing.findViewById(R.id.recycle);
        word.setText("");
        press(R.id.ll_search);
        // Searching with an empty word only toasts.
        assertTrue(h.waitFor(() -> "请先输入搜索词".equals(lastToast()), 3000));
        // each change asks for suggestions, and nothing drops an older answer: the empty word's comes first
        assertTrue(h.waitFor(() -> suggestions.getVisibility() == View.GONE, 3000));
        word.setText("蜂蜜");
        // For the word set here, six suggestions arrive, and the list becomes visible.
        assertTrue(h.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() == 6, 3000));
        assertEquals("蜂蜜柚子茶", rowTexts(suggestions).get(0));
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        h.idle();
        Intent again = h.nextStarted(1000);
        assertEquals("蜂蜜柚子茶", again.getStringExtra("text"));
        // Tapping a suggestion starts a search for it, puts it at the head of the comma-separated
        // search pref and lists it under history.
        assertTrue(Preferences.getString("search", "").startsWith("蜂蜜柚子茶,"));
        assertTrue(Host.texts(typing.findViewById(R.id.history)).contains("蜂蜜柚子茶"));
    }

    private List<String> rowTexts(RecyclerView rv) {
        // Lays the list out 5000 px tall so that rows bind, then gathers every text of every row.
        // Unlike titles, this keeps non-goods rows such as footers and does not idle.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(Host.texts(rv.getChildAt(i)));
        return out;
    }

    @Test
    public void searchResultsPageSortFilterAndSwitchPlatform() {
        startMain("bee-test-token");
        Activity s = superSearch("【蜂】今日好物推荐看看", "蜂");
        RecyclerView list = s.findViewById(R.id.recycle);
        // The first page shows 10 goods; the next page brings the total to 13, and the
        // no-more-data text shows.
        assertEquals(10, titles(list).size());
        assertTrue(h.waitFor(() -> titles(list).size() == 13, 3000));
        assertTrue(onTop().contains("没有更多数据"));
        press(R.id.tv_price);
        // The price sort puts a different goods first, which is how the reorder is seen.
        assertTrue(h.waitFor(() -> titles(list).get(0).endsWith("蜂王浆 500g 鲜活"), 3000));
        press(R.id.tv_coupon);
        withText(s.findViewById(R.id.tab_title), "京东").performClick();
        // The JD tab has no goods for this keyword, so no_data shows; back on Taobao, the first
        // page of 10 returns.
        assertTrue(h.waitFor(() -> s.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 3000));
        withText(s.findViewById(R.id.tab_title), "淘宝").performClick();
        assertTrue(h.waitFor(() -> titles(list).size() == 10, 3000));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = h.nextStarted(1000);
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theSuperSearchTabPagesSortsAndSearchesTheKeyOfItsPage() {
        Activity main = startMain("bee-test-token");
        // nothing in the app creates this tab: it is added as its page's holder would, with its key, shop and page
        com.lorlarix.beegarden.main.fragment.link.SuperSearchFragment tab = new com.lorlarix.beegarden.main.fragment.link.SuperSearchFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("key", "");
        args.putString("shop", "");
        args.putInt("page", 2);
        tab.setArguments(args);
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycle);
        // With an empty key and shop, the tab pages through all 47 goods until the no-more-data
        // footer shows.
        assertTrue(h.waitFor(() -> titles(list).size() == 47 && Host.texts(list).contains("没有更多数据"), 3000));
        tab.getView().findViewById(R.id.ll_price).performClick(); // each order is paged to its end before the next search
        assertTrue(h.waitFor(() -> titles(list).get(0).endsWith("蜂王浆 500g 鲜活") && titles(list).size() == 47, 3000));
        ((android.widget.RadioButton) tab.getView().findViewById(R.id.rb_sales)).setChecked(true);
        // The sales order puts a different goods first, again over all 47.
        assertTrue(h.waitFor(() -> titles(list).get(0).endsWith("抽纸 24包 整箱") && titles(list).size() == 47, 3000));
        // Search key events replace the tab's keyword and shop: shop "1" lists 13 goods, shop "3"
        // shows no_data, and shop "1" again lists 13.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorlarix.beegarden.event.SearchKeyEvent(1, "抽纸", "5"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorlarix.beegarden.event.SearchKeyEvent(2, "蜂", "1"));
        assertTrue(h.waitFor(() -> titles(list).size() == 13, 3000));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorlarix.beegarden.event.SearchKeyEvent(2, "蜂", "3"));
        assertTrue(h.waitFor(() -> tab.getView().findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 3000));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorlarix.beegarden.event.SearchKeyEvent(2, "蜂", "1"));
        assertTrue(h.waitFor(() -> titles(list).size() == 13, 3000));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = h.nextStarted(1000);
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aPreciseSearchListsTheNamedGoodsFirstAndRecordsItsClick() {
        startMain("bee-test-token");
        h.open(new Intent(h.app, SuperSearchActivity.class).putExtra("shop", "1")
                .putExtra("text", "https://item.taobao.com/item.htm?id=610002").putExtra("is_precise", 1));
        RecyclerView head = h.top.findViewById(R.id.headlist);
        assertTrue(h.waitFor(() -> head.getAdapter().getItemCount() == 1, 3000));
        // Laying out the main list lets it bind before the head row is tapped.
        titles(h.top.findViewById(R.id.recycle));
        head.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(h.waitFor(() -> h.server.user("bee-test-token").has("searchClicks"), 3000));
        // Tapping the head row records a search click on the server with the goods' sku.
        assertEquals("610002", h.server.user("bee-test-token").getAsJsonArray("searchClicks").get(0).getAsJsonObject().get("sku").getAsString());
    }
    /** The home screen, then a pasted link of the goods, then its detail page. */
    private Activity detailOf(String token, String link) {
        startMain(token);
        paste(link);
        tap(R.id.ll_watch_detail);
        Activity d = h.follow(1000);
        assertEquals(GoodsDetailsActivity.class, d.getClass());
        return d;
    }

    /** How many long-description images the detail lists. */
    private int rows(Activity detail) {
        // Counts the adapter's data rather than the laid-out children, so rows not yet bound still
        // count.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    @Test
    public void theDetailShowsTheGoodsItsTaobaoImagesUpgradeEarningsAndCommissionComparison() {
        Activity d = detailOf("bee-test-token", "https://detail.tmall.com/item.htm?id=610001");
        // Waits for both the estimated commission text and two description images. The failure
        // message shows the row count and the screen's texts.
        boolean loaded = h.waitFor(() -> onTop().contains("最新预估佣金：¥2.24") && rows(d) == 2, 3000);
        assertTrue(rows(d) + " " + onTop(), loaded);
        List<String> screen = onTop();
        assertTrue(screen.toString(), screen.contains("蜂蜜柚子茶 1kg 冲饮") && screen.contains("销量:12000件") && screen.contains("原价¥39.9"));
        assertTrue(screen.toString(), screen.stream().anyMatch(t -> t.startsWith("升级后本单预计赚")));
        // Opening the detail records a visit to 610001 on the server.
        assertEquals("610001", h.server.user("bee-test-token").getAsJsonArray("visits").get(0).getAsString());
    }

    @Test
    public void aDetailOpenedByIdLoadsItsShopRatingsAndPlatformImagesAndAnUnknownOneCloses() {
        startMain("bee-test-token");
        Activity tb = h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("id", "610002").putExtra("itemId", "610002").putExtra("shop", "2"));
        // A Taobao detail opened by id loads its shop name and rating.
        assertTrue(h.waitFor(() -> onTop().contains("淘宝旗舰店") && onTop().contains("4.7"), 3000));
        Activity jd = h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("id", "610004").putExtra("itemId", "610004").putExtra("shop", "3"));
        assertTrue(h.waitFor(() -> rows(jd) == 2 && onTop().contains("蓝牙耳机 降噪 长续航"), 3000));
        android.support.v4.view.ViewPager banner = jd.findViewById(R.id.bee_banner);
        // The old adapter is kept so that the test can see the banner rebuilt after the login
        // event.
        Object pages = banner.getAdapter();
        // a login while the page is open reloads it, as the user centre posts once the account arrives
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorlarix.beegarden.event.LoginRefeshHome(0, 0, 0, true));
        assertTrue(h.waitFor(() -> banner.getAdapter() != pages, 3000));
        // The rebuilt banner starts on its first of two images.
        assertEquals("1/2", ((TextView) jd.findViewById(R.id.banner_count)).getText().toString());
        assertTrue(h.waitFor(() -> rows(jd) == 2, 3000));
        assertFalse(h.waitFor(() -> rows(jd) > 2, 1000)); // each detail image once
        Activity gone = h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("id", "699999").putExtra("itemId", "699999").putExtra("shop", "1"));
        // An id the server does not know toasts, and the screen finishes.
        assertTrue(h.waitFor(() -> "商品已下架".equals(lastToast()), 3000));
        assertTrue(h.waitFor(gone::isFinishing, 3000));
    }

    @Test
    public void buyingHandsTheGoodsToItsPlatform() {
        Activity d = detailOf("bee-owner-token", "https://detail.tmall.com/item.htm?id=610001");
        h.waitFor(() -> rows(d) == 2, 3000);
        press(R.id.ll_buy);
        Intent tmall = h.nextStarted(3000);
        // Buying from Tmall hands on the mobile URL with pid BEE000 as the url extra, and the app
        // name is put on the clipboard.
        assertEquals("https://detail.m.tmall.com/item.htm?id=610001&pid=BEE000", tmall.getStringExtra("url"));
        assertEquals(h.app.getString(R.string.app_name), clipboard());
        // Pinduoduo is registered as installed, so buying its goods opens its goods URI with the
        // goods id.
        org.robolectric.Shadows.shadowOf(h.app.getPackageManager()).installPackage(pkg("com.xunmeng.pinduoduo"));
        h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("id", "610005").putExtra("itemId", "610005").putExtra("shop", "5"));
        h.waitFor(() -> onTop().contains("不锈钢保温杯 500ml"), 3000);
        press(R.id.ll_buy);
        Intent pdd = h.nextStarted(3000);
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=610005", pdd.getDataString());
    }

    private static android.content.pm.PackageInfo pkg(String name) {
        // A PackageInfo carrying only its name is enough for the shadow to report the package
        // installed.
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        return p;
    }

    @Test
    public void buyingAsksALoggedOutUserToLogInAndAnUnauthorisedOneToAuthorise() {
        Activity d = detailOf("bee-test-token", "https://detail.tmall.com/item.htm?id=610001");
        h.waitFor(() -> rows(d) == 2, 3000);
        press(R.id.ll_buy);
        // An unauthorised user is sent to Taobao OAuth. After logout, both buying and collecting
        // start the login action instead.
        assertTrue(h.nextStarted(3000).getDataString().startsWith("https://oauth.taobao.com/authorize"));
        com.lorlarix.beegarden.session.AccountManager.getInstance().logout();
        press(R.id.ll_buy);
        assertEquals("com.lorlarix.beegardenlogin", h.nextStarted(1000).getAction());
        press(R.id.ll_collect);
        assertEquals("com.lorlarix.beegardenlogin", h.nextStarted(1000).getAction());
    }

    @Test
    public void collectingKeepsTheGoodsOnTheUserUntilUncollected() {
        Activity d = detailOf("bee-test-token", "https://detail.tmall.com/item.htm?id=610001");
        // The collect count is read before collecting, so uncollecting can be checked to restore
        // it.
        int held = h.server.user("bee-test-token").getAsJsonArray("collects").size();
        TextView label = d.findViewById(R.id.tv_collect);
        assertTrue(h.waitFor(() -> "收藏".equals(label.getText().toString()), 3000));
        press(R.id.ll_collect);
        assertTrue(h.waitFor(() -> "已收藏".equals(label.getText().toString()), 3000));
        com.google.gson.JsonObject kept = h.server.user("bee-test-token").getAsJsonArray("collects").get(0).getAsJsonObject();
        // The collected goods is stored first in collects, with type "goods".
        assertEquals("610001", kept.get("id").getAsString());
        assertEquals("goods", kept.get("type").getAsString());
        // A newly opened detail of the same goods reads the collected state back from the server.
        Activity again = h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("id", "610001").putExtra("itemId", "610001").putExtra("shop", "1"));
        TextView label2 = again.findViewById(R.id.tv_collect);
        assertTrue(h.waitFor(() -> "已收藏".equals(label2.getText().toString()), 3000));
        press(R.id.ll_collect);
        assertTrue(h.waitFor(() -> "收藏".equals(label2.getText().toString()), 3000));
        assertEquals(held, h.server.user("bee-test-token").getAsJsonArray("collects").size());
    }

    @Test
    public void theDetailCopiesItsTextsAndLeadsToTheTipTheVipPageAndHome() {
        Activity d = detailOf("bee-test-token", "https://detail.tmall.com/item.htm?id=610001");
        assertTrue(h.waitFor(() -> onTop().contains("最新预估佣金：¥2.24"), 3000));
        View title = d.findViewById(R.id.tv_good_name);
        // The long click shows the copy option, and copy_title copies the bare title.
        title.performLongClick();
        press(R.id.copy_title);
        assertEquals("蜂蜜柚子茶 1kg 冲饮", clipboard());
        press(R.id.ll_copy);
        // The share copy appends a fixed phrase to the title.
        assertEquals("蜂蜜柚子茶 1kg 冲饮，领券更优惠", clipboard());
        assertTrue(h.waitFor(() -> "分享文案已复制".equals(lastToast()), 3000));
        press(R.id.tb_hint);
        assertTrue(h.dialog() instanceof com.lorlarix.beegarden.widget.dialog.TBHintDialog);
        h.dialog().dismiss();
        press(R.id.goodsPromoteLayout);
        // The promote entry opens a web page whose URL holds app/page/vip.
        assertTrue(h.nextStarted(1000).getStringExtra("url").contains("app/page/vip"));
        press(R.id.ll_home);
        Intent home = h.nextStarted(1000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home asks MainActivity for its first tab with showMain 0.
        assertEquals(0, home.getIntExtra("showMain", -1));
    }

    @Test
    public void aCouponWithoutExpiryShowsItsPeriodOpenEnded() {
        startMain("bee-test-token");
        // The coupon's begin and expiry times are empty strings, not missing fields.
        GoodsDetailDataBean goods = new com.google.gson.Gson().fromJson("{\"id\":\"610001\",\"taobaoItemId\":\"610001\",\"shop\":\"1\","
                + "\"title\":\"蜂蜜柚子茶 1kg 冲饮\",\"price\":39.9,\"coupon\":10,\"priceAfterCoupons\":29.9,\"quanBeginTime\":\"\",\"quanExpiredTime\":\"\"}", GoodsDetailDataBean.class);
        h.open(new Intent(h.app, GoodsDetailsActivity.class).putExtra("detail", goods));
        String period = com.lorlarix.beegarden.utils.DateUtils.getCurrentDate() + " ~"; // no end date
        assertTrue(onTop().toString(), h.waitFor(() -> onTop().contains(period), 3000));
    }
    @Test
    public void theGoodsVideoFeedShowsItsGoodsCollectsThemAndSavesNoVideoWithoutAddress() throws Exception {
        startMain("bee-test-token");
        // Read storage is granted before the feed opens.
        org.robolectric.Shadows.shadowOf(h.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // the first page of the feed's "其他" tab (category 14) and its number, as the Douyin goods list hands them on
        String page;
        // The first feed page is fetched from the local server directly, so the activity is handed
        // the same list and category it would get.
        try (java.io.InputStream in = new java.net.URL(h.server.baseUrl() + "api/douhuo/list?page=1&pagesize=20&cate_id=14").openStream()) {
            page = new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
        }
        com.lorlarix.beegarden.model.DouYinModel first = new com.google.gson.Gson().fromJson(page, com.lorlarix.beegarden.model.DouYinModel.class);
        android.os.Bundle extras = new android.os.Bundle();
        // Copied into an ArrayList, which is Serializable, so it can go into the Bundle.
        extras.putSerializable("list", new ArrayList<>(first.getData()));
        extras.putInt("id", 0);
        extras.putInt("sku", 1);
        extras.putInt("commissionType", 14);
        Activity feed = h.open(new Intent(h.app, com.lorlarix.beegarden.mine.activity.GoodsVideoPlayActivity.class).putExtras(extras));
        RecyclerView rv = feed.findViewById(R.id.rv_play_video);
        // The no-more-data row shows once every page of the feed has loaded.
        assertTrue(h.waitFor(() -> rowTexts(rv).contains("没有更多数据"), 3000));
        List<String> shown = rowTexts(rv);
        assertTrue(shown.toString(), shown.contains("蜂蜜柚子茶 1kg 冲饮") && shown.contains("不锈钢保温杯 500ml") && shown.contains("防晒衣 女款 夏季薄款"));
        // The row at position 1 holds goods 610001, as the collect and detail checks show.
        View item = rv.findViewHolderForAdapterPosition(1).itemView;
        item.findViewById(R.id.ll_collect).performClick();
        assertTrue(h.waitFor(() -> "收藏成功".equals(lastToast()), 3000));
        assertEquals("610001", h.server.user("bee-test-token").getAsJsonArray("collects").get(0).getAsJsonObject().get("id").getAsString());
        item.findViewById(R.id.ll_collect).performClick();
        // A second collect of the same goods only toasts that it is already collected.
        assertTrue(h.waitFor(() -> "已经收藏过了".equals(lastToast()), 3000));
        // The goods at position 2 has no video address, so its download only toasts.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_download).performClick();
        h.idle();
        assertTrue(h.waitFor(() -> "视频地址为空，无法下载！".equals(lastToast()), 3000));
        item.findViewById(R.id.ll_show_info).performClick();
        Intent detail = h.nextStarted(1000);
        assertEquals("610001", ((GoodsDetailDataBean) detail.getSerializableExtra("detail")).taobaoItemId);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies the stream in 4096-byte chunks until read returns no more bytes, then returns
        // everything read.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
