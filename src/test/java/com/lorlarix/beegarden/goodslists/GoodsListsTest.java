/*
 * Runs the app under Robolectric through a Host that starts it with a given auth token (null for a
 * logged-out user) and lets tests click, wait and read the activities it starts. The tests check
 * the authorisation link, the home pop-up's routing by item type, the paged goods lists, a push
 * that opens a keyword list, and the more-home dialog's shop page. Every test builds its Host
 * through fresh(), which also resets two static fields of the app's singletons by reflection, and
 * close() releases it afterwards. Most list tests share pageToEnd, which scrolls a RecyclerView to
 * its last row until the end text shows and returns each loaded page's size, so [20, 20, 7] means
 * three requests for 47 goods.
 */
package com.lorlarix.beegarden.goodslists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.jpush.MyReceiver;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.fragment.QiangGouActivity;
import com.lorlarix.beegarden.main.fragment.RankListFragment;
import com.lorlarix.beegarden.main.fragment.SingleGoodsFragment;
import com.lorlarix.beegarden.main.fragment.HotChannelFragment;
import com.lorlarix.beegarden.main.fragment.NewLabelFragment;
import com.lorlarix.beegarden.main.fragment.link.SearchFragment;
import com.lorlarix.beegarden.event.SearchKeyEvent;
import com.lorlarix.beegarden.main.fragment.link.BrandpageFragment;
import com.lorlarix.beegarden.main.fragment.link.GuessLikeFragment;
import com.lorlarix.beegarden.main.fragment.link.HighChargeFragment;
import com.lorlarix.beegarden.main.fragment.link.NewBrandFragment;
import com.lorlarix.beegarden.main.search.HotChannelsGoodActivity;
import com.lorlarix.beegarden.main.search.HotLabelsGoodActivity;
import com.lorlarix.beegarden.main.search.ShopGoodActivity;
import com.lorlarix.beegarden.mine.activity.GoodsVideoPlayActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.mine.activity.ShakeGoodsActivity;
import com.lorlarix.beegarden.mine.activity.ZeroBuyActivity;
import com.lorlarix.beegarden.mine.activity.appWebActivity;
import com.lorlarix.beegarden.mine.dialog.MoreHomeDialog;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.HomePageModel;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.NewHomeChangeModel;
import com.lorlarix.beegarden.model.SearchGoodsModel;
import com.lorlarix.beegarden.utils.rxpermissions.ShadowActivity;
import com.lorlarix.beegarden.widget.dialog.PopDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Taobao authorisation, the home pop-up router, the home goods lists and MoreHomeDialog → ShopGoodActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {
    /**
     * JUnit makes a new instance for each test, so a test that never called fresh() would leave
     * this null and fail in close().
     */
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /** A fresh app; the app's own singletons that outlive a test forget the last one, as in a new process. */
    private Host fresh(String token) {
        // A Class target makes setField write the static field, so the next Host gets no instance
        // or toast left over from the previous test's application.
        setField(com.lorlarix.beegarden.utils.rxpermissions.RxPermissions.class, "instance", null);
        setField(com.lorlarix.beegarden.utils.ToastUtil.class, "toast", null);
        return h = new Host(token, false).acceptedPrivacy();
    }

    private Activity startMain(String token) {
        fresh(token);
        h.launch();
        // Whatever activity follow returns after the launch has to be MainActivity, or every test
        // built on startMain fails here.
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        // the start-up notices come first; "下次提醒" puts each away
        h.answerNotices(token == null ? 300 : 3000);
        return main;
    }

    /** A screen that nothing starts, opened by its declared intent. */
    private Activity open(String token, Intent i) {
        return fresh(token).open(i);
    }

    /** A fragment that nothing creates, put on a plain screen and shown as a pager shows its page. */
    private Fragment host(String token, Fragment f) {
        // A bare FragmentActivity, opened by class name, hosts the fragment, so only the
        // fragment's own code runs, with no pager around it.
        FragmentActivity a = (FragmentActivity) fresh(token).open(new Intent().setClassName(h.app, FragmentActivity.class.getName()));
        // Set before the commit, as a pager does for its current page, so the fragment sees itself
        // as visible from its first callback.
        f.setUserVisibleHint(true);
        // commitNow means the fragment's view exists on return, so callers can look up its
        // RecyclerView at once; idle then lets posted work run.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        h.idle();
        return f;
    }

    private static void layout(View v) {
        // A RecyclerView binds no rows until it is measured and laid out; a fixed 480x1600 box
        // makes it bind the rows that fit, which the helpers read as text or view holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView rv) {
        // Reads the adapter's backing data rather than the screen, so it counts loaded rows even
        // when they are off screen; the cast requires the list's adapter to be a BaseQuickAdapter.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    private static boolean endShown(RecyclerView rv) {
        // The layout comes first so that the load-more footer is bound and its end text can be
        // found.
        layout(rv);
        return Host.texts(rv).contains("没有更多数据");
    }

    /** Scrolls the list to its end as a finger would until it shows its end; the size of each page it loaded. */
    private List<Integer> pageToEnd(RecyclerView rv) {
        // The first page has to arrive by itself within 5 s; its size becomes the first entry.
        assertTrue("first page", h.waitFor(() -> !rows(rv).isEmpty(), 5000));
        List<Integer> pages = new ArrayList<>();
        pages.add(rows(rv).size());
        // At most 12 scrolls, so a list that never shows its end fails at the assertion below
        // instead of looping forever.
        for (int i = 0; i < 12 && !endShown(rv); i++) {
            int before = rows(rv).size();
            // Scrolling to the last adapter item brings the load-more footer into view, which is
            // what asks for the next page.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            layout(rv);
            // A timeout is not failed here; the loop's end check or the final assertion catches a
            // list that stalled.
            h.waitFor(() -> rows(rv).size() != before || endShown(rv), 5000);
            // Only growth is recorded, so a last scroll that merely reveals the end adds no entry:
            // loads of 20, 20 and 7 give [20, 20, 7].
            if (rows(rv).size() != before) pages.add(rows(rv).size() - before);
        }
        assertTrue(Host.texts(rv).toString(), endShown(rv));
        return pages;
    }

    private void clickRow(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        layout(rv);
        int first = 0; // rows follow the header, if any
        while (rv.getAdapter().getItemViewType(first) != 0) first++;
        // position counts data rows, and first shifts it past the header items; with one header,
        // row 0 is adapter position 1.
        rv.scrollToPosition(first + position);
        layout(rv);
        // The scroll and layout above bind the target row so that its holder can be found; id 0
        // means the whole row is clicked.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(first + position);
        (id == 0 ? vh.itemView : vh.itemView.findViewById(id)).performClick();
        // Lets work posted by the click, such as starting an activity, run before the caller
        // checks what was started.
        h.idle();
    }

    private Intent started() {
        // The Host's record is checked first; if it has nothing, the application's own queue of
        // started activities is read, and both must not come back empty.
        Intent i = h.nextStarted(3000);
        if (i == null) i = shadowOf(h.app).getNextStartedActivity();
        assertNotNull("an activity was started", i);
        return i;
    }

    private Intent startedFromApp(long ms) {
        Intent[] got = new Intent[1];
        // The lambda stores the intent in the array because it cannot assign a local; each read
        // takes the intent off the queue, and null comes back on timeout.
        h.waitFor(() -> (got[0] = shadowOf(h.app).getNextStartedActivity()) != null, ms);
        return got[0];
    }

    private static String className(Intent i) {
        // Null for an implicit intent, such as one aimed only at another app's package, so class
        // names are compared only where the target is explicit.
        return i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    // ---- Taobao authorisation ----

    @Test
    public void taobaoAuthorisationIsHandedToBaichuanWithTheAccountsOAuthUrl() {
        // The token becomes the state parameter of the authorisation URL, so the expected URL
        // below carries it verbatim.
        Activity main = startMain("bee-test-token");
        h.click(R.id.tbAuth);
        Intent auth = started();
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=bee-tb-appkey"
                + "&redirect_uri=https://main.service.example/beesgarden/tb/auth&state=bee-test-token&view=wap";
        assertEquals(Intent.ACTION_VIEW, auth.getAction());
        assertEquals("com.taobao.taobao", auth.getPackage());
        assertEquals(url, auth.getDataString());
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // After the fifth bottom tab is selected, idle lets its page attach so its jump button
        // exists to be clicked; it must build the same URL as the home button.
        h.idle();
        h.click(R.id.ll_jumpTaoBao);
        assertEquals(url, started().getDataString());
    }

    @Test
    public void anAuthorisedUserIsToldSoInsteadOfAuthorisingAgain() {
        // With this token the app treats the account as already authorised, so the tap must show a
        // message and start nothing.
        Activity main = startMain("bee-owner-token");
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // the app reuses one toast for every long message, which the other pages' messages overwrite: record each
        List<CharSequence> said = new ArrayList<>();
        setField(com.lorlarix.beegarden.utils.ToastUtil.class, "toast", new android.widget.Toast(h.app) {
            @Override
            public void setText(CharSequence s) {
                said.add(s);
            }
        });
        setField(com.lorlarix.beegarden.utils.ToastUtil.class, "lastDuration", android.widget.Toast.LENGTH_LONG);
        h.click(R.id.ll_jumpTaoBao);
        // The message is searched among all recorded texts, so messages that other pages set later
        // cannot hide it.
        assertTrue(said.toString(), h.waitFor(() -> said.contains("你已经授权过了"), 3000));
        // A zero wait checks only what had already been started by then.
        assertEquals(null, h.nextStarted(0));
    }

    // ---- home pop-up ----

    private void showPop(Activity main, String json) {
        // Every pop-up gets an image URL spliced in after the opening brace, so each case lists
        // only the fields it varies.
        json = "{img_url:'https://img.service.example/pop.png'," + json.substring(1);
        // Gson parses the single-quoted JSON leniently into the pop-up model; idle lets the dialog
        // show before its image is clicked.
        PopDialog.newInstance(main, new Gson().fromJson(json, HomePageModel.PopDataBean.class)).show(main.getFragmentManager(), "pop");
        h.idle();
        // Clicking the dialog's image is what routes by the item's type.
        h.click(R.id.dialog_show);
    }

    @Test
    public void theHomePopUpOpensEachKindOfItem() {
        Activity main = startMain("bee-test-token");
        showPop(main, "{type:2, title:'0元购', to_link:'https://h5.shop.example/app/page/buy/zero?from=pop'}");
        assertEquals(ZeroBuyActivity.class.getName(), className(started()));
        showPop(main, "{type:9, title:'活动', to_link:'https://h5.shop.example/app/page/fest'}");
        Intent web = started();
        assertEquals(appWebActivity.class.getName(), className(web));
        // The web link handed to the screen must carry the user's auth token.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("auth_token=bee-test-token"));
        showPop(main, "{type:3, taobaoItemId:'610001', shop:1}");
        Intent detail = started();
        assertEquals(GoodsDetailsActivity.class.getName(), className(detail));
        assertEquals("610001", detail.getStringExtra("itemId"));
        assertEquals("1", detail.getStringExtra("shop"));
        // Type 5 routes by its conditions: 21 opens a channel with commissionType 21 and the
        // item's name as title, while 7 and 8 below open dedicated screens.
        showPop(main, "{type:5, name:'品牌折扣', conditions:'21', image:'https://img.service.example/c21.png'}");
        Intent channel = started();
        assertEquals(HotChannelsGoodActivity.class.getName(), className(channel));
        assertEquals(21, channel.getIntExtra("commissionType", 0));
        assertEquals("品牌折扣", channel.getStringExtra("title"));
        showPop(main, "{type:5, conditions:'7'}");
        assertEquals(ShakeGoodsActivity.class.getName(), className(started()));
        showPop(main, "{type:5, conditions:'8'}");
        assertEquals(QiangGouActivity.class.getName(), className(started()));
        showPop(main, "{type:1, spare:'https://item.jd.com/100.html', opentype:3}");
        // A type-1 link with opentype 3 is opened with the account's pid added as a query
        // parameter.
        assertEquals("https://item.jd.com/100.html?pid=BEE001", started().getStringExtra("url"));
        // an official Taobao activity asks a user who has not authorised Taobao to do so first
        showPop(main, "{type:6, spare:'act-2026'}");
        assertTrue(started().getDataString().startsWith("https://oauth.taobao.com/authorize?"));
    }

    @Test
    public void anOfficialActivityOpensInTaobaoForAnAuthorisedUser() {
        Activity main = startMain("bee-owner-token");
        showPop(main, "{type:6, spare:'act-2026'}");
        Intent tb = started();
        // For an authorised account, the activity ID from spare and the account's relation ID make
        // up the click URL.
        assertEquals("https://s.click.taobao.com/activity?activityId=act-2026&relationId=2788001", tb.getDataString());
    }

    @Test
    public void aMiniProgramItemAsksALoggedOutUserToLogIn() {
        Activity main = startMain(null);
        // is_have_auth_token 1 marks an item that needs a login, so with a null token the started
        // intent must lead to the login screen.
        showPop(main, "{type:4, is_have_auth_token:1, mini_list:[]}");
        assertEquals(LoginActivity.class.getName(), h.target(started()));
    }

    // ---- sales ranks ----

    private SingleGoodsFragment rankPage(Activity main, int tab) {
        // Finds the rank fragment among MainActivity's fragments, moves its pager to the tab, and
        // returns the child page whose visible hint is set, since the pager sets that hint only on
        // its current page.
        RankListFragment rank = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof RankListFragment) rank = (RankListFragment) f;
        ViewPager vp = rank.getView().findViewById(R.id.viewpage);
        vp.setCurrentItem(tab);
        h.idle();
        for (Fragment f : rank.getChildFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f instanceof SingleGoodsFragment) return (SingleGoodsFragment) f;
        throw new AssertionError("no visible rank page");
    }

    @Test
    public void eachSalesRankPagesToItsEndBestSellersOfItsPeriodFirstAndOpensAGoods() {
        Activity main = startMain("bee-test-token");
        RecyclerView rv = rankPage(main, 0).getView().findViewById(R.id.recycle);
        // Three pages of 47 goods in all, with the best seller first.
        assertEquals(Arrays.asList(20, 20, 7), pageToEnd(rv));
        List<JdTbGoodsModel.DataBean.RowsBean> goods = rows(rv);
        assertEquals("蓝牙耳机 降噪 长续航", goods.get(0).getTitle());
        // Sales must not rise down the list; they are parsed as doubles because the model keeps
        // them as strings.
        for (int i = 1; i < goods.size(); i++)
            assertTrue(Double.parseDouble(goods.get(i - 1).getSales()) >= Double.parseDouble(goods.get(i).getSales()));
        clickRow(rv, 0, 0);
        // A logged-in user sees the commission on the row; in the logged-out test below it is
        // GONE.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commfee).getVisibility());
        Intent detail = started();
        assertEquals(GoodsDetailsActivity.class.getName(), className(detail));
        // The detail screen receives the whole goods as a serialized extra, and its item ID must
        // be that of the clicked row.
        assertEquals("610004", ((GoodsDetailDataBean) detail.getSerializableExtra("detail")).taobaoItemId);
        RecyclerView today = rankPage(main, 1).getView().findViewById(R.id.recycle);
        // Tab 1 loads its own first page of 20 once it becomes the current page.
        assertTrue(h.waitFor(() -> rows(today).size() == 20, 5000));
        List<JdTbGoodsModel.DataBean.RowsBean> todays = rows(today); // today's sales rank otherwise
        assertEquals("蜂蜜柚子茶 1kg 冲饮", todays.get(0).getTitle());
        assertTrue(Double.parseDouble(todays.get(0).getSales()) > Double.parseDouble(todays.get(1).getSales()));
    }

    @Test
    public void aRankPageThatFailsToLoadMoreLoadsThatPageOnRetry() {
        Activity main = startMain("bee-test-token");
        RecyclerView rv = rankPage(main, 0).getView().findViewById(R.id.recycle);
        assertTrue(h.waitFor(() -> rows(rv).size() == 20, 5000));
        String api = ApiUrls.beesApiUrl;
        // Pointing the API at a closed local port makes the next page fail quickly; the field is
        // static, so the real value is put back once the failure shows.
        ApiUrls.beesApiUrl = "http://127.0.0.1:1/beesgarden/"; // the network drops
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // layout runs inside the wait so that the footer is rebound on each check.
        assertTrue(h.waitFor(() -> { layout(rv); return Host.texts(rv).contains("加载失败，请点我重试"); }, 5000));
        ApiUrls.beesApiUrl = api;
        // The footer is the last adapter item; clicking it retries the failed page, so the totals
        // still come out 20, 20, 7, with no page skipped or repeated.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(Arrays.asList(20, 20, 7), pageToEnd(rv));
    }

    @Test
    public void aLoggedOutUserSeesTheRankWithoutCommissions() {
        Activity main = startMain(null);
        RecyclerView rv = rankPage(main, 0).getView().findViewById(R.id.recycle);
        assertTrue(h.waitFor(() -> !rows(rv).isEmpty(), 5000));
        layout(rv);
        // Without a token, the first row's commission view is hidden.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commfee).getVisibility());
    }

    // ---- guess you like ----

    @Test
    public void guessYouLikePagesToItsEndAndOpensAGoods() {
        Fragment f = host("bee-test-token", new GuessLikeFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        // This list pages by 10 rather than 20, 47 goods in five requests.
        assertEquals(Arrays.asList(10, 10, 10, 10, 7), pageToEnd(rv));
        clickRow(rv, 1, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), className(started()));
    }

    @Test
    public void guessYouLikeWithoutThePhoneStatePermissionSaysSo() {
        fresh("bee-test-token");
        // With the permission denied, the fragment asks for it through a ShadowActivity started
        // from the application context, which is why startedFromApp reads the request.
        shadowOf(h.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        FragmentActivity a = (FragmentActivity) h.open(new Intent().setClassName(h.app, FragmentActivity.class.getName()));
        GuessLikeFragment f = new GuessLikeFragment();
        f.setUserVisibleHint(true);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        h.idle();
        Intent ask = startedFromApp(3000);
        assertEquals(ShadowActivity.class.getName(), className(ask));
        // Opening the asking screen lets the test answer the request as the system would.
        Activity asker = h.open(ask);
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // The denial must show the missing-permission toast and leave the list empty.
        asker.onRequestPermissionsResult(42, perms, new int[]{PackageManager.PERMISSION_DENIED});
        h.idle();
        assertTrue(ShadowToast.showedToast("没有READ_PHONE_STATE权限"));
        assertTrue(rows((RecyclerView) f.getView().findViewById(R.id.recycle)).isEmpty());
    }

    // ---- high commission ----

    @Test
    public void theHighCommissionListHoldsOnlyHighRatesAndPagesToItsEnd() {
        Fragment f = host("bee-test-token", new HighChargeFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        assertEquals(Arrays.asList(20, 4), pageToEnd(rv));
        List<JdTbGoodsModel.DataBean.RowsBean> goods = rows(rv);
        // Every loaded goods has a rate of at least 50.
        for (JdTbGoodsModel.DataBean.RowsBean g : goods) assertTrue(Double.parseDouble(g.getRate()) >= 50);
        assertEquals("银杏精选 坚果礼盒 1kg", goods.get(2).getTitle()); // newest first
        clickRow(rv, 0, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), className(started()));
    }

    // ---- brands ----

    @Test
    public void theBrandListPagesToItsEndAndOpensShopsAndGoods() {
        Fragment f = host("bee-test-token", NewBrandFragment.newInstance(0));
        RecyclerView rv = f.getView().findViewById(R.id.recycler_brand);
        assertEquals(Arrays.asList(20, 3), pageToEnd(rv));
        // jumpTaoB hands the brand's shop link over as the url extra; simpleIv2 opens one of the
        // brand's goods with its item ID and shop kind.
        clickRow(rv, 0, R.id.jumpTaoB);
        assertEquals("https://shop.m.taobao.com/shop/shop_index.htm?shop_id=B01", started().getStringExtra("url"));
        clickRow(rv, 0, R.id.simpleIv2);
        Intent detail = started();
        assertEquals("620123", detail.getStringExtra("itemId"));
        assertEquals("2", detail.getStringExtra("shop"));
        // the last brand has no shop yet
        clickRow(rv, 22, R.id.jumpTaoB);
        // Row 22 is the last of the 20 + 3 brands; with no shop, the tap only shows this toast.
        assertTrue(ShadowToast.showedToast("上新中..."));
        assertEquals(null, h.nextStarted(0));
    }

    @Test
    public void theBrandPageListsTheBrandsOfItsKind() {
        Fragment f = new BrandpageFragment();
        Bundle b = new Bundle();
        // commissionType picks which brands are listed, and it must be in the arguments before the
        // fragment is added.
        b.putInt("commissionType", 1);
        f.setArguments(b);
        host("bee-test-token", f);
        RecyclerView rv = f.getView().findViewById(R.id.recycleview);
        assertEquals(Arrays.asList(20, 3), pageToEnd(rv));
    }

    // ---- activity channels ----

    @Test
    public void anActivityChannelPagesToItsEndAndSortsBySales() {
        // Opened by explicit class name with the extras the pop-up router sends: title,
        // commissionType and an empty image.
        Activity a = open("bee-test-token", new Intent(Intent.ACTION_VIEW).setClassName("com.lorlarix.beegarden", HotChannelsGoodActivity.class.getName())
                .putExtra("title", "品牌折扣").putExtra("commissionType", 21).putExtra("img", ""));
        RecyclerView rv = a.findViewById(R.id.recycle_channel);
        assertEquals(Arrays.asList(20, 4), pageToEnd(rv));
        // ll_wide_two switches the sort to sales, which reloads the list; the wait ends once the
        // expected best seller leads.
        h.click(R.id.ll_wide_two);
        assertTrue(h.waitFor(() -> "花语精选 卫衣 加绒".equals(((JdTbGoodsModel.DataBean.RowsBean) rows(rv).get(0)).getTitle()), 5000));
        // Every row belongs to channel 21, the commissionType the screen was opened with.
        for (Object g : rows(rv)) assertEquals("21", ((JdTbGoodsModel.DataBean.RowsBean) g).getCommissionType());
    }

    @Test
    public void loggingInOnAPagedChannelShowsItsFirstPageOnce() {
        Activity a = open(null, new Intent(Intent.ACTION_VIEW).setClassName("com.lorlarix.beegarden", HotChannelsGoodActivity.class.getName())
                .putExtra("title", "品牌折扣").putExtra("commissionType", 21).putExtra("img", ""));
        RecyclerView rv = a.findViewById(R.id.recycle_channel);
        // A logged-out user pages all 24 goods first.
        assertEquals(Arrays.asList(20, 4), pageToEnd(rv));
        com.lorlarix.beegarden.model.AccountModel account = new com.lorlarix.beegarden.model.AccountModel();
        account.auth_token = "bee-test-token";
        // The uid comes from the test server's record for the token, so the login matches that
        // account.
        account.uid = h.server.user("bee-test-token").get("uid").getAsInt();
        com.lorlarix.beegarden.session.AccountManager.getInstance().login(account);
        // After the login the channel reloads; the list must fall back to one first page of 20
        // rather than add it to the 24 already shown.
        assertTrue(h.waitFor(() -> rows(rv).size() != 24, 5000));
        assertEquals(20, rows(rv).size());
    }

    @Test
    public void theChannelPageOffersAnUpgradeThatAsksALoggedOutUserToLogIn() {
        Fragment f = host(null, new HotChannelFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        // The hot channel holds one page of three goods, all of channel 2.
        assertEquals(Arrays.asList(3), pageToEnd(rv));
        for (Object g : rows(rv)) assertEquals("2", ((JdTbGoodsModel.DataBean.RowsBean) g).getCommissionType());
        // The upgrade button inside row 0 is clicked, not the row itself.
        clickRow(rv, 0, R.id.upgrade_commfee);
        assertEquals(LoginActivity.class.getName(), h.target(started()));
    }

    @Test
    public void anUpgradeShowsALoggedInUserHowToEarn() {
        Fragment f = host("bee-test-token", new HotChannelFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        assertTrue(h.waitFor(() -> rows(rv).size() == 3, 5000));
        clickRow(rv, 0, R.id.upgrade_commfee);
        Intent web = started();
        assertEquals(BaseWebActivity.class.getName(), className(web));
        // A logged-in user gets a web page with this title instead of the login screen.
        assertEquals("我要赚钱", web.getStringExtra("title"));
    }

    // ---- labels ----

    @Test
    public void theLabelListPagesToItsEnd() {
        Fragment f = host("bee-test-token", new NewLabelFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        // The label list pages by 20, 47 goods in three requests.
        assertEquals(Arrays.asList(20, 20, 7), pageToEnd(rv));
        clickRow(rv, 0, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), className(started()));
    }

    // ---- keyword push ----

    private Activity push(String json) {
        // The keyword JSON travels as a quoted string under data inside the notification's extra
        // JSON.
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":" + org.json.JSONObject.quote(json) + "}");
        // The receiver runs directly, as when a notification is opened, and the list screen it
        // starts is read from the application's queue.
        new MyReceiver().onReceive(h.app, i);
        Intent list = startedFromApp(1000);
        assertEquals(HotLabelsGoodActivity.class.getName(), className(list));
        return h.open(list);
    }

    @Test
    public void aKeywordPushOpensItsGoodsPagedToTheEnd() {
        fresh("bee-test-token");
        // Type 4 with a key opens the goods matching that key; type 5 below opens a list of three.
        Activity a = push("{\"type\":4,\"key\":\"精选\"}");
        RecyclerView rv = a.findViewById(R.id.recycle);
        assertEquals(Arrays.asList(20, 4), pageToEnd(rv));
        for (Object g : rows(rv)) assertTrue(((JdTbGoodsModel.DataBean.RowsBean) g).getTitle().contains("精选"));
        a.finish();
        h.idle();
        Activity sale = push("{\"type\":5}");
        RecyclerView flash = sale.findViewById(R.id.recycle);
        assertEquals(Arrays.asList(3), pageToEnd(flash));
    }

    // ---- flash sale ----

    @Test
    public void aFlashSaleOpensStartedGoodsAndSaysWhenOneHasNotStarted() {
        Activity a = open("bee-test-token", new Intent().setClassName("com.lorlarix.beegarden", QiangGouActivity.class.getName()));
        ViewPager vp = a.findViewById(R.id.vp_content);
        // Waits until the pager holds three sessions.
        assertTrue(h.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3, 5000));
        RecyclerView started = visible(a).getView().findViewById(R.id.rv_timeline);
        // The current session has 4 started goods, and tapping one opens its details.
        assertTrue(h.waitFor(() -> rows(started).size() == 4, 5000));
        clickRow(started, 0, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), className(started()));
        // Session 1 has not started: its 2 goods answer a tap with a toast and start nothing.
        vp.setCurrentItem(1);
        h.idle();
        RecyclerView later = visible(a).getView().findViewById(R.id.rv_timeline);
        assertTrue(h.waitFor(() -> rows(later).size() == 2, 5000));
        clickRow(later, 0, 0);
        assertTrue(ShadowToast.showedToast("即将开始"));
        assertEquals(null, h.nextStarted(0));
    }

    // ---- Douyin goods ----

    @Test
    public void douyinGoodsPageToTheEndAndOpenTheVideoFeed() {
        Activity a = open("bee-test-token", new Intent().setClassName("com.lorlarix.beegarden", ShakeGoodsActivity.class.getName()));
        // The list sits in the screen's current pager page, which visible finds.
        RecyclerView rv = visible(a).getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList(20, 7), pageToEnd(rv));
        clickRow(rv, 3, 0);
        Intent feed = started();
        assertEquals(GoodsVideoPlayActivity.class.getName(), className(feed));
        // The feed gets the tapped position, 3, and the whole loaded list of 20 + 7 = 27 goods.
        assertEquals(3, feed.getIntExtra("id", -1));
        assertEquals(27, ((List<?>) feed.getSerializableExtra("list")).size());
    }

    // ---- search page ----

    @Test
    public void theSearchPageLoadsTheKeyOfItsPagePagesSortsAndShowsAKeyWithNoGoods() {
        Fragment f = new SearchFragment();
        Bundle b = new Bundle();
        b.putString("key", "蜂蜜");
        // The page number says which search tab this fragment is; events for another page are
        // ignored, as the first event below shows.
        b.putInt("page", 2);
        f.setArguments(b);
        host("bee-test-token", f);
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        // The initial key loads 6 goods, and the page's wait note must have closed.
        assertTrue(h.waitFor(() -> rows(rv).size() == 6 && h.dialog() == null, 5000)); // the page's wait note closes
        EventBus.getDefault().post(new SearchKeyEvent(1, "没有这种货", "1")); // another page's search
        // A search on this page replaces the list with the new key's first 10.
        EventBus.getDefault().post(new SearchKeyEvent(2, "精选", "1"));
        assertTrue(h.waitFor(() -> rows(rv).size() == 10, 5000));
        // The first entry is the 10 already loaded, then 10 and 4 more, 24 in all.
        assertEquals(Arrays.asList(10, 10, 4), pageToEnd(rv));
        ((RadioButton) f.getView().findViewById(R.id.rb_sales)).setChecked(true);
        // Checking the sales sort reloads a first page of 10 with the best seller at the top.
        assertTrue(h.waitFor(() -> rows(rv).size() == 10 && "花语精选 卫衣 加绒".equals(((SearchGoodsModel.DataBean.RowsBean) rows(rv).get(0)).getTitle()), 5000));
        EventBus.getDefault().post(new SearchKeyEvent(2, "没有这种货", "1"));
        // A key with no goods empties the list and shows the no-data view, with no wait note left
        // open.
        assertTrue(h.waitFor(() -> rows(rv).isEmpty() && f.getView().findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 5000));
        assertEquals(null, h.dialog());
    }

    // ---- MoreHomeDialog → ShopGoodActivity ----

    @Test
    public void aMoreHomeEntryOpensItsShopsGoodsPagedToTheEnd() {
        Activity main = startMain("bee-test-token");
        MoreHomeDialog more = new MoreHomeDialog();
        // Entry 0 has shop 0 and a url, so it opens that link; entry 1 has shop 1 and opens the
        // shop goods screen for shop 1.
        NewHomeChangeModel.MoreData[] items = new Gson().fromJson("[{name:'帮助', shop:0, url:'https://h5.shop.example/help'},"
                + "{name:'天猫精选', shop:1, image:'https://img.service.example/tm.png'}]", NewHomeChangeModel.MoreData[].class);
        // Set by reflection before show, so the dialog lists exactly these two entries.
        setField(more, "moreItems", new ArrayList<>(Arrays.asList(items)));
        more.show(main.getFragmentManager(), "more");
        h.idle();
        RecyclerView entries = h.dialog().findViewById(R.id.dialog_value);
        clickRow(entries, 0, 0);
        assertEquals("https://h5.shop.example/help", started().getStringExtra("url"));
        clickRow(entries, 1, 0);
        Intent shop = started();
        assertEquals(ShopGoodActivity.class.getName(), className(shop));
        assertEquals("1", shop.getStringExtra("shop"));
        Activity a = h.open(shop);
        RecyclerView rv = a.findViewById(R.id.recycle);
        assertEquals(Arrays.asList(20, 7), pageToEnd(rv));
        // Every goods on the shop screen belongs to shop 1, the shop passed in the intent.
        for (Object g : rows(rv)) assertEquals("1", ((JdTbGoodsModel.DataBean.RowsBean) g).getShop());
        // The ad image becomes visible only after its data loads; its link points at the test
        // server's base URL.
        assertTrue(h.waitFor(() -> a.findViewById(R.id.ad_img).getVisibility() == View.VISIBLE, 3000));
        h.click(R.id.ad_img);
        assertEquals(h.server.baseUrl() + "app/web/single?page=zero", started().getStringExtra("url"));
        // a keyword the shop has no goods for leaves the empty view
        ((TextView) a.findViewById(R.id.et_union)).setText("没有这种货");
        h.click(R.id.ll_search);
        // A keyword with no goods empties the list and shows no_data.
        assertTrue(h.waitFor(() -> rows(rv).isEmpty() && a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 5000));
    }

    /** The pager page on screen. */
    private static Fragment visible(Activity a) {
        // Takes the first fragment that is visible, has a view and is resumed; pages kept alive
        // off screen fail the visible-hint check.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null && f.isResumed()) return f;
        throw new AssertionError("no page on screen");
    }

    private static void setField(Object o, String name, Object value) {
        try {
            // A Class argument means a static field of that class, anything else a field declared
            // on the object's own class; getDeclaredField looks at one class only, so inherited
            // fields are not found.
            java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            f.set(o instanceof Class ? null : o, value);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed field, fails the test at once.
            throw new AssertionError(e);
        }
    }
}
