/*
 * Exercises the community screens end to end under Robolectric: the feeds on MainActivity's
 * bottom-bar pages, post detail, replies, profiles, missions, publishing through the local album,
 * saving pictures and videos, a film list and an H5 file chooser. A test reaches its screen either
 * through mainPage, which goes from the launcher to a bottom-bar page, or by opening an Intent
 * directly on a fresh Host. It then acts on rows found by the text they show. The helpers search
 * the top activity's views: row and listed walk RecyclerViews and scroll them until a row appears,
 * clickText climbs to a clickable parent, and dialogWith and toast read the dialog and toast
 * records Robolectric keeps. Server-side effects such as follows and collects are read back
 * through the Host's server, per user token.
 */
package com.lorlarix.beegarden.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.example.localalbum.common.AlbumManager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.MissionDetailActivity;
import com.lorlarix.beegarden.bee.activity.StartBeeActivity;
import com.lorlarix.beegarden.main.fragment.link.MissionFragment;
import com.lorlarix.beegarden.media.activity.MediaActivity;
import com.lorlarix.beegarden.media.activity.MediaWebActivity;
import com.lorlarix.beegarden.media.activity.PlayActivity;
import com.lorlarix.beegarden.media.activity.VideoPlayActivity;
import com.lorlarix.beegarden.mine.activity.MyPageActivity;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.widget.ShareImagePopup;
import com.lorlarix.beegarden.widget.SharePopup;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.bee.activity.ReplyActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.GoodsVideoPlayActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.mine.activity.ShakeGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The community ("bee"): feeds, posts, replies, profiles, missions and publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that lists show several rows
public class CommunityTest {
    private Host h;
    /**
     * A fresh folder for every test, used as the root of the album's media files, so pictures from
     * one test never show in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's toast helpers keep their last Toast in a static field; a new test starts without one. */
    @Before
    public void forgetToasts() throws ReflectiveOperationException {
        // Both helper classes are cleared the same way. The field is private, hence the reflection
        // and setAccessible below.
        for (Class<?> c : new Class<?>[]{ToastUtil.class, CustomToast.class}) {
            Field f = c.getDeclaredField("toast");
            f.setAccessible(true);
            // The first null is the receiver, which is ignored for a static field. The second null
            // is the new value.
            f.set(null, null);
        }
    }

    @After
    public void close() {
        h.close();
    }

    /** From the launcher to MainActivity's page of this bottom-bar item, start-up notices answered. */
    private Activity mainPage(String token, int item) {
        // Consent is stored up front, so the launch goes past the privacy dialog to the splash and
        // then to MainActivity.
        h = new Host(token, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        h.answerNotices(1500);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(item);
        // Lets the main thread run the page switch, so the page has been created when the caller
        // starts looking for its rows.
        h.idle();
        return main;
    }

    /** The dialog on screen that shows this text (a late dialog of an earlier test's screen may show too). */
    private AlertDialog dialogWith(String text) {
        // A one-element array, since the lambda cannot assign a local. Each poll rescans all shown
        // dialogs, and the last match in that list is kept.
        AlertDialog[] found = new AlertDialog[1];
        // getShownDialogs keeps dialogs even after they are dismissed, so isShowing filters them.
        // The assert fails after 3000 ms with the searched text in its message.
        assertTrue("a dialog with " + text, h.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && Host.texts(d.getWindow().getDecorView()).contains(text)) found[0] = (AlertDialog) d;
            return found[0] != null;
        }, 3000));
        return found[0];
    }

    private boolean shows(String text) {
        return h.screen().contains(text);
    }

    private boolean waitShows(String text) {
        // Polls for up to 4000 ms; false means the text never appeared in that time.
        return h.waitFor(() -> shows(text), 4000);
    }

    /** The row of a list on screen that shows this text. */
    private static View row(View root, String text) {
        // Only direct children of a RecyclerView count as rows. The returned view is the whole
        // item, so its buttons can be found by id, not just the text view.
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++)
                if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        // A RecyclerView with no matching child falls through to here too. Rows of nested lists,
        // such as a reply's children, are therefore found by the same depth-first walk.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** The row showing this text, scrolling the lists on screen to it when it is further down. */
    private View row(String text) {
        View r = listed(text);
        // On failure, the message carries the whole screen's text, which shows what was there
        // instead.
        assertNotNull(text + " in " + h.screen(), r);
        return r;
    }

    private View listed(String text) {
        // A plain search of what is laid out now comes first; the lists are scrolled only when
        // this misses.
        View root = h.top.getWindow().getDecorView(), r = row(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        // Only visible, shown lists are gathered, so hidden pages of a pager are never scrolled.
        lists(root, lists);
        for (RecyclerView rv : lists)
            for (int i = 0; r == null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                // New rows are laid out only after the main looper runs, so the search waits for
                // idle at each position.
                h.idle();
                r = row(root, text);
            }
        return r;
    }

    private static void lists(View v, List<RecyclerView> out) {
        // A view that is not VISIBLE prunes its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // isShown also requires every ancestor up to the window to be visible, which leaves out
        // lists of views that are no longer on screen.
        if (v instanceof RecyclerView && v.isShown()) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** The latest toast's text, also of a toast with its own view (CustomToast). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast at all the result is "", which one test compares against to prove that no
        // request was answered.
        return t == null ? "" : t.getView() != null ? String.join("", Host.texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPostIsReadFromTheHoneyFeedThroughItsAuthorAndPraisedCollectedAndFollowed() {
        // navigation_two is the bottom-bar page with the honey feed. The token names the user
        // whose follows and collects are checked on the server below.
        mainPage("bee-test-token", R.id.navigation_two);
        assertTrue(h.screen().toString(), waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        // A row's profile image opens its author's UserCenterActivity.
        row("手工土蜂蜜开箱视频").findViewById(R.id.profile_image).performClick();
        assertEquals(UserCenterActivity.class, h.follow(1000).getClass());
        assertTrue(h.screen().toString(), waitShows("蜂巢主人"));
        assertTrue(shows("保温杯开箱"));
        // The same author's draft under review must not be listed for another user.
        assertFalse(shows("审核中的草稿")); // others see only published posts
        row("蜂蜜柚子茶冲泡指南").performClick();
        Activity detail = h.follow(1000);
        assertEquals(BeeDetailActivity.class, detail.getClass());
        assertTrue(h.screen().toString(), waitShows("一勺蜂蜜柚子茶加温水，冬天暖暖的。"));
        assertTrue(waitShows("试了一下，真的好喝！"));
        // bee_goods_layout becomes visible only after the post has loaded, hence the wait instead
        // of a single check.
        assertTrue(h.screen().toString(), h.waitFor(() -> detail.findViewById(R.id.bee_goods_layout).getVisibility() == View.VISIBLE, 3000));

        h.click(R.id.bee_praise_layout);
        // The praise image turns selected once the praise is done. The toast and screen text in
        // the message show why when it is not.
        assertTrue(toast() + h.screen(), h.waitFor(() -> detail.findViewById(R.id.bee_praise_img).isSelected(), 3000));
        h.click(R.id.bee_collection_layout);
        assertTrue(h.waitFor(() -> detail.findViewById(R.id.bee_collection_img).isSelected(), 3000));
        JsonArray collects = h.server.user("bee-test-token").getAsJsonArray("collects");
        // 301 is the post opened above, now the first entry of this user's collects on the server.
        assertEquals(301, collects.get(0).getAsJsonObject().get("id").getAsInt());
        h.click(R.id.follow_btn);
        // Follows are stored as bare numbers, so contains needs a JsonPrimitive equal to the
        // author id 10000.
        JsonPrimitive author = new JsonPrimitive(10000);
        assertTrue(h.waitFor(() -> h.server.user("bee-test-token").getAsJsonArray("follows").contains(author), 3000));
        // A condition that is never true just lets 300 ms pass before the second click.
        h.waitFor(() -> false, 300);
        h.click(R.id.follow_btn); // unfollowing asks first
        // The follow is removed only through the dialog's positive button.
        dialogWith(h.app.getString(R.string.follow_off_msg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor(() -> !h.server.user("bee-test-token").getAsJsonArray("follows").contains(author), 3000));

        ((ViewGroup) detail.findViewById(R.id.bee_banner)).getChildAt(0).performClick(); // a picture opens the viewer
        h.idle();
        // The viewer is a dialog whose layout holds iv_pic. It is dismissed before the goods strip
        // is used.
        assertTrue(h.dialog().getWindow().getDecorView().findViewById(R.id.iv_pic) != null);
        h.dialog().dismiss();
        h.click(R.id.bee_goods_layout);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_layout).getVisibility());
        // This post's goods list has two entries.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.goodslist)).getAdapter().getItemCount());
        row("蜂蜜柚子茶 1kg 冲饮").performClick();
        Intent goods = h.nextStarted(1000);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the picture is decoded for real
    public void aPostsPictureIsSavedEvenIfTheViewerClosesAtOnceAndNothingWhenItCannotBeFetched() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        // Granted up front, so the save does not stop at a permission request.
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity detail = h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 304));
        assertTrue(waitShows("我的第一篇种草"));
        // A throwable from the main thread lands here instead of ending the run, and is asserted
        // null after each round.
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e); // what would end the app
        // Two rounds. In the first the server is up, and the save must end with its toast unless a
        // crash comes first. In the second the server has stopped, and only the absence of a crash
        // within 3000 ms is checked.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) detail.findViewById(R.id.bee_banner)).getChildAt(0).performClick(); // the viewer
            h.idle();
            // The pager's first child is the page of the first picture.
            View page = ((ViewGroup) h.dialog().findViewById(R.id.avp_navigationview)).getChildAt(0);
            page.findViewById(R.id.iv_pic).performLongClick();
            page.findViewById(R.id.iv_pic).performClick(); // closed as the save is asked, in one turn of the
            page.findViewById(R.id.ll_save).performClick(); // main thread: gone before the picture is fetched
            // The wait also ends on a crash, so the assert below reports the crash instead of a
            // timeout.
            if (i == 0) assertTrue(h.waitFor(() -> crash[0] != null || "已保存到相册".equals(toast()), 5000));
            else h.waitFor(() -> crash[0] != null, 3000);
            assertNull(crash[0]);
            h.server.stop(); // then the network goes: the picture cannot be fetched
        }
        // Restores the default handler for the rest of this thread.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void aGuestReadsAPostButMustLogInToPraiseIt() {
        // A null token makes this Host a guest. The cast selects the constructor that takes a
        // token.
        h = new Host((String) null, false).acceptedPrivacy();
        h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 302));
        assertTrue(waitShows("500ml 刚好放进包里。"));
        // The reply count comes with the post, as "共11条评论" above the replies.
        assertTrue(shows("共11条评论"));
        h.click(R.id.bee_praise_layout);
        // target gives the class the started Intent names. For a guest, the praise leads to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), h.target(h.nextStarted(1000)));
    }

    @Test
    public void repliesAreReadWithTheirChildrenAndAnEmptyReplyIsRefused() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 301)); // as a push of type 3 opens it
        assertTrue(waitShows("试了一下，真的好喝！"));
        h.click(R.id.more_reply);
        assertEquals(ReplyActivity.class, h.follow(1000).getClass());
        // The reply screen lists the answers under a reply as well as the top-level replies.
        assertTrue(h.screen().toString(), waitShows("请问要加多少水？"));
        assertTrue(shows("试了一下，真的好喝！"));
        assertTrue(shows("喜欢就好～"));
        // Sending with an empty input only toasts input_empty_show; nothing goes to the server.
        h.click(R.id.reply_btn);
        assertEquals(h.app.getString(R.string.input_empty_show), toast());
        row("试了一下，真的好喝！").findViewById(R.id.reply).performClick(); // answer this reply
        ((EditText) h.top.findViewById(R.id.reply_input)).setText("加两百毫升温水");
        h.click(R.id.reply_btn);
        // Waits up to 3000 ms for reply_success, with the last toast and the screen in the
        // message.
        assertTrue(toast() + h.screen(), h.waitFor(() -> h.app.getString(R.string.reply_success).equals(toast()), 3000));
        assertTrue(waitShows("加两百毫升温水"));
        row("试了一下，真的好喝！").findViewById(R.id.praise_layout).performClick(); // a reply with children: its own praise
        // The row is looked up anew on each poll, because a reload can rebind the list's rows.
        assertTrue(h.waitFor(() -> row("试了一下，真的好喝！").findViewById(R.id.praise_img).isSelected(), 3000));
        // The count is read from a fresh lookup as well, after the praise has shown as selected.
        assertEquals("2", ((TextView) row("试了一下，真的好喝！").findViewById(R.id.reply_praise_count)).getText().toString());
    }

    /** Missions are shown when the pref "paizhuan" is on (AccountManager.paizhuanEnabled). */
    private void missionsOn() {
        // commit writes synchronously, so the flag is in place before any screen is opened.
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit().putBoolean("paizhuan", true).commit();
    }

    /** MissionFragment, which nothing in the app creates, in a BaseSearchActivity as it requires. */
    public static class MissionHost extends BaseSearchActivity {
        @Override
        public int getContentView() {
            return R.layout.fragment_mission;
        }

        @Override
        public void initView() {
            // commitNow attaches the fragment at once, so its views exist when the test searches
            // for rows right after open.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MissionFragment()).commitNow();
        }

        @Override
        public void initClick() {
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void myPageListsAllMyPostsAndMyMissionsAndStartsAnAcceptedOne() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        missionsOn();
        h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 304));
        assertTrue(waitShows("我的第一篇种草"));
        // Clicking the author area of my own post opens MyPageActivity, not UserCenterActivity.
        h.click(R.id.user_layout);
        assertEquals(MyPageActivity.class, h.follow(1000).getClass());
        assertTrue(waitShows("待审核的新笔记")); // my page shows my unpublished posts too
        // bee_status0 is the label shown beside a post that is not yet published.
        assertTrue(shows(h.app.getString(R.string.bee_status0)));
        assertTrue(shows("我的第一篇种草"));
        h.click(R.id.rl_my_mission);
        // The state text spans two lines and is matched with its newline.
        assertTrue(h.screen().toString(), waitShows("申请成功\n去创作"));
        assertFalse(shows("蜂蜜柚子茶 1kg 冲饮")); // a mission I did not apply for
        // The state of an accepted mission shows the creation tips first. Only the positive button
        // goes on to the editor.
        row("申请成功\n去创作").findViewById(R.id.tv_state).performClick();
        AlertDialog tips = dialogWith("创作须知：笔记需原创，图片清晰，发布后不可修改。");
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent start = h.nextStarted(1000);
        assertEquals(StartBeeActivity.class.getName(), start.getComponent().getClassName());
        // Mission 402 and sku "610005" ride along as extras; the publishing test starts the editor
        // with the same values.
        assertEquals(402, start.getIntExtra("taskId", 0));
        assertEquals("610005", start.getStringExtra("skuId"));
    }

    @Test
    public void aMissionIsAppliedForOnceAndTheApplicationCancelledFromItsDetail() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        // The mission list is reached only through MissionHost.
        h.open(new Intent(h.app, MissionHost.class));
        assertTrue(h.screen().toString(), waitShows("纯棉四件套 1.8m 床品"));
        assertTrue(shows("不锈钢保温杯 500ml"));
        row("纯棉四件套 1.8m 床品").findViewById(R.id.tv_status).performClick();
        // The first tap on the status sends the application and toasts its result.
        assertTrue(h.waitFor(() -> "申请成功，等待发布者挑选".equals(toast()), 3000));
        assertTrue(waitShows("任务申请中"));
        // Cleared, so that a toast after the next tap would be the latest one.
        ShadowToast.reset();
        row("任务申请中").findViewById(R.id.tv_status).performClick(); // applied already: no second request
        // 300 ms with no answer expected; the empty toast() after it shows that nothing came back.
        h.waitFor(() -> false, 300);
        assertEquals("", toast());
        row("纯棉四件套 1.8m 床品").performClick();
        assertEquals(MissionDetailActivity.class, h.follow(1000).getClass());
        // The applicant count reads 1 after the application above.
        assertTrue(h.screen().toString(), waitShows("1人申请"));
        assertEquals(View.VISIBLE, h.top.findViewById(R.id.tv_unapply).getVisibility());
        h.click(R.id.tv_unapply);
        dialogWith("确定取消申请任务？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor(() -> "已取消申请".equals(toast()), 3000));
        // Cancelling brings the count back to 0 and hides the cancel button.
        assertTrue(h.waitFor(() -> shows("0人申请"), 3000));
        assertEquals(View.GONE, h.top.findViewById(R.id.tv_unapply).getVisibility());
    }

    /** Clicks the view showing this text, or the nearest of its parents that takes clicks. */
    private static boolean clickText(View root, String text) {
        // A view that is not VISIBLE is never clicked, and neither is anything inside it.
        if (root.getVisibility() != View.VISIBLE) return false;
        // The whole text must match exactly, not just contain the string.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, parent before children, so the first instance in tree order is returned, or
        // null when there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** Opens the album from a post being written: the add cell, then "from the album" in the menu when nothing is picked yet. */
    private Intent openAlbum(Activity bee) {
        GridView grid = bee.findViewById(R.id.image_view);
        // The add cell is the grid's last child, clicked as an item at its own position.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        h.idle();
        // A dialog means the menu came up. Its "from the album" entry is clicked by its text, and
        // the click must reach a listener.
        if (h.dialog() != null) assertTrue(clickText(h.dialog().getWindow().getDecorView(), h.app.getString(R.string.photo_library)));
        h.idle();
        // The album's Intent is returned unopened, so the caller can open it and later hand its
        // result back to the editor.
        return h.nextStarted(1000);
    }

    @Test
    public void aMissionPostIsPublishedWithNinePicturesPickedFromTheAlbumAfterItsChecks() throws Exception {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        missionsOn();
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // Eleven pictures: ten in Camera and one in WeiXin at index 3, which the album lists as
        // Camera(10) and WeiXin(1).
        String[] folders = new String[11];
        Arrays.fill(folders, "Camera");
        folders[3] = "WeiXin";
        MediaStoreStandIn.install(tmp.getRoot(), folders);
        // as my page starts it for the accepted mission 402
        Activity bee = h.open(new Intent(h.app, StartBeeActivity.class).putExtra("taskId", 402).putExtra("skuId", "610005").putExtra("shop", "5"));
        // Publishing checks the title, then the content, then the pictures, and toasts the first
        // that is empty. Each field is filled just before the next click.
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.title_empty_show), toast());
        ((EditText) bee.findViewById(R.id.bee_title)).setText("保温杯通勤实拍");
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.input_empty_show), toast());
        ((EditText) bee.findViewById(R.id.bee_content)).setText("地铁上单手就能喝。");
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.annex_empty_show), toast());

        Intent album = openAlbum(bee);
        // The album is asked for at most nine pictures.
        assertEquals(9, album.getIntExtra("CHOSENUMBER", 0));
        h.open(album);
        assertTrue(h.screen().toString(), waitShows("Camera(10)"));
        assertTrue(shows("WeiXin(1)"));
        ListView list = h.top.findViewById(R.id.local_album_list);
        // Row 0 opens the folder whose ten pictures are tried below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        h.follow(1000);
        GridView pictures = find(h.top.getWindow().getDecorView(), GridView.class);
        // Ten picks against a nine-picture limit: the tenth is refused with a toast, and the
        // button reads 完成(9/9).
        for (int i = 0; i < 10; i++) pictures.performItemClick(pictures.getChildAt(i), i, i);
        assertEquals("最多选择9张图片", toast());
        assertTrue(clickText(h.top.getWindow().getDecorView(), "完成(9/9)"));
        h.idle();
        shadowOf(bee).receiveResult(album, Activity.RESULT_OK, null); // the album screens closed: their result
        h.idle();
        assertEquals(9, ((GridView) bee.findViewById(R.id.image_view)).getAdapter().getCount()); // full: no add cell

        h.click(R.id.bottom_layout);
        // Waits up to 5000 ms for bee_success, then checks that the editor is finishing.
        assertTrue(h.waitFor(() -> h.app.getString(R.string.bee_success).equals(toast()), 5000));
        assertTrue(bee.isFinishing());
        h.open(new Intent(h.app, MyPageActivity.class));
        assertTrue(waitShows("保温杯通勤实拍"));
        // The accepted mission 402 now shows its post as out.
        h.click(R.id.rl_my_mission);
        assertTrue(h.screen().toString(), waitShows("推广中")); // the mission's post is out
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty when nothing has been copied yet, so the callers need no null check.
        return cm.getPrimaryClip() == null ? "" : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theHoneyMaterialAndSchoolPagesShowTheirColumnsRowsAndCopyTheirTexts() {
        Activity main = mainPage("bee-owner-token", R.id.navigation_two);
        assertTrue(waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        // row fails the test when the row is missing, so this bare call is an assertion.
        row("蜂蜜柚子茶今天券后29.9，冬天囤起来！");
        assertTrue(shows("今日爆款"));
        // Choosing a column reloads the feed. The video row disappearing shows that the filter
        // took effect.
        assertTrue(clickText(main.getWindow().getDecorView(), "居家好物"));
        assertTrue(h.waitFor(() -> listed("手工土蜂蜜开箱视频") == null, 3000));
        row("四件套和保温杯一起买更划算").findViewById(R.id.ll_copy).performClick(); // several goods: the tip
        assertEquals(h.app.getString(R.string.bee_copytip), clipboard());
        assertTrue(clickText(main.getWindow().getDecorView(), "全部"));
        assertTrue(h.waitFor(() -> listed("手工土蜂蜜开箱视频") != null, 3000));
        row("手工土蜂蜜开箱视频").findViewById(R.id.ll_copy).performClick(); // one goods: its Taobao command
        // Polled for up to 3000 ms. The clipboard and the last toast are in the message.
        assertTrue(clipboard() + toast(), h.waitFor(() -> clipboard().contains("￥BEE000610002￥"), 3000));
        row("手工土蜂蜜开箱视频").findViewById(R.id.rl_video).performClick();
        Intent video = h.nextStarted(1000);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The video url is the uploads path on the test server.
        assertEquals(h.server.baseUrl() + "uploads/103.mp4", video.getStringExtra("url"));

        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_three);
        // navigation_three shows the material feed.
        assertTrue(h.screen().toString(), waitShows("早安！今天也要元气满满地分享好物～"));
        row("蓝牙耳机降噪实测，通勤党必备");
        assertTrue(shows("朋友圈文案"));
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_four);
        assertTrue(h.screen().toString(), waitShows("三分钟学会分享商品"));
        assertTrue(shows("推广技巧") && shows("从复制淘口令到发朋友圈，一步步教你。"));
        row("社群推广的五个技巧").performClick(); // not viewable here: asks to share it to WeChat
        // Both the dialog and its text must be up before it is dismissed.
        assertTrue(h.waitFor(() -> h.dialog() != null && shows("暂不支持直接查看"), 3000));
        h.dialog().dismiss();
        row("三分钟学会分享商品").performClick(); // opens in the app
        Intent article = h.nextStarted(1000);
        assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
        // This article's url is absolute and does not point at the test server.
        assertEquals("https://h5.service.example/school/501", article.getStringExtra("url"));
    }

    @Test
    public void aFeedRowsPicturesAreAllSavedToTheAlbum() throws Exception {
        mainPage("bee-test-token", R.id.navigation_two);
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        row("晒单：空气炸锅鸡翅，外酥里嫩").findViewById(R.id.ll_save).performClick();
        assertTrue(h.waitFor(() -> "保存成功".equals(toast()), 5000));
        // Robolectric records each path handed to the media scanner; two paths mean both pictures
        // of the row were saved.
        java.util.Set<String> saved = ShadowMediaScannerConnection.getSavedPaths();
        assertEquals(2, saved.size());
        // Each saved file lies under DCIM and is not empty.
        for (String path : saved) assertTrue(path, path.contains("DCIM") && new File(path).length() > 0);
    }

    @Test
    public void aFeedVideoPlaysAndIsSavedToTheAlbum() {
        mainPage("bee-test-token", R.id.navigation_two);
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        row("手工土蜂蜜开箱视频").findViewById(R.id.rl_video).performClick();
        Activity video = h.follow(1000);
        assertEquals(VideoPlayActivity.class, video.getClass());
        h.click(R.id.ll_download);
        assertTrue(h.waitFor(() -> "已保存到相册".equals(toast()), 5000));
        // Looks for .mp4 files in the public DCIM/Camera folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // The file is as long as the text the test server sends for 103.mp4, so the whole body was
        // written.
        assertEquals("video placeholder 103.mp4".length(), saved[0].length());
    }

    @Test
    public void aPictureTakenWithTheCameraFromTheAlbumJoinsThePost() throws Exception {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // One picture in Camera, listed as Camera(1).
        MediaStoreStandIn.install(tmp.getRoot(), "Camera");
        Activity bee = h.open(new Intent(h.app, StartBeeActivity.class));
        Intent albumIntent = openAlbum(bee);
        Activity album = h.open(albumIntent);
        assertTrue(waitShows("Camera(1)"));
        // The album screen's own camera button.
        h.click(R.id.loacal_album_camera);
        Intent capture = h.nextStarted(1000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)); // a media store entry for the photo
        java.nio.file.Files.write(new File(AlbumManager.getInstance().getCapturedPath()).toPath(), "photo".getBytes()); // the camera app's part
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);
        h.idle();
        // A successful capture ends the album screen with the photo as its result.
        assertTrue(album.isFinishing());
        shadowOf(bee).receiveResult(albumIntent, Activity.RESULT_OK, null);
        h.idle();
        assertEquals(2, ((GridView) bee.findViewById(R.id.image_view)).getAdapter().getCount()); // the photo and the add cell
    }

    @Test
    public void aFilmIsWatchedOnceTheRightCommandIsGivenAndAWrongOneIsRefused() throws Exception {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        // filmsurl points the film list at the test server's films.txt.
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit().putString("filmsurl", h.server.baseUrl() + "films.txt").commit();
        h.open(new Intent(h.app, MediaActivity.class)); // nothing in the app starts it: its declared intent
        RecyclerView films = h.top.findViewById(R.id.listView);
        // Both films of that file must be listed.
        assertTrue(h.waitFor(() -> films.getAdapter().getItemCount() == 2, 3000));
        films.getChildAt(1).performClick(); // 养蜂人的四季
        AlertDialog ask = dialogWith("输入口令");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // nothing entered
        h.idle();
        assertEquals(h.app.getString(R.string.empty_show), toast());
        films.getChildAt(1).performClick();
        AlertDialog again = dialogWith("输入口令");
        // A wrong command is refused with a toast, and the dialog is shown again.
        find(again.getWindow().getDecorView(), EditText.class).setText("蜜蜂0000");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor(() -> "口令错误，请重新输入".equals(toast()), 3000));
        AlertDialog third = dialogWith("输入口令"); // asked again
        find(third.getWindow().getDecorView(), EditText.class).setText("蜜蜂8888");
        third.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent web = h.nextStarted(3000);
        assertEquals(MediaWebActivity.class.getName(), web.getComponent().getClassName());
        // A right command opens the film's page with its address and title.
        assertEquals("https://m.film.service.example/play/1002.html", web.getStringExtra("url"));
        assertEquals("养蜂人的四季", web.getStringExtra("title"));
        Activity page = h.open(web);
        // The link button builds its url from the page's current address, which is given here
        // through the WebView's history.
        shadowOf((WebView) page.findViewById(R.id.web_view)).pushEntryToHistory("https://m.film.service.example/play/1002.html");
        h.click(R.id.link);
        Intent play = h.nextStarted(1000);
        // The page address is URL-encoded as UTF-8 into the parse page's url parameter.
        assertEquals("https://parse.film.service.example/?url=" + URLEncoder.encode("https://m.film.service.example/play/1002.html", "UTF-8"), play.getStringExtra("url"));
        Activity player = h.open(play);
        WebView view = player.findViewById(R.id.web_view);
        WebResourceRequest stream = new WebResourceRequest() { // the parse page asks for its stream, as a WebView would report it
            public Uri getUrl() { return Uri.parse("https://cdn.film.service.example/1002/index.m3u8"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.singletonMap("Accept", "*/*"); }
        };
        // A request for an .m3u8 stream seen by the client starts PlayActivity with that address.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, stream);
        Intent stream2 = h.nextStarted(1000);
        assertEquals(PlayActivity.class.getName(), stream2.getComponent().getClassName());
        assertEquals("https://cdn.film.service.example/1002/index.m3u8", stream2.getStringExtra("url"));
        h.open(stream2);

        h.top.finish(); // once unlocked, a film opens without asking
        h.open(new Intent(h.app, MediaActivity.class));
        RecyclerView list = h.top.findViewById(R.id.listView);
        // The list is waited on through its laid-out children, since row 0 is clicked directly.
        assertTrue(h.waitFor(() -> list.getChildCount() == 2, 3000));
        list.getChildAt(0).performClick();
        // This time no dialog comes up: the click starts MediaWebActivity directly.
        assertEquals(MediaWebActivity.class.getName(), h.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void anH5FormGetsThePictureChosenFromTheGalleryOrTakenWithTheCamera() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        Activity web = h.open(new Intent(h.app, BaseWebActivity.class).putExtra("title", "上传").putExtra("url", h.server.baseUrl() + "app/web/single?page=vip"));
        WebView view = web.findViewById(R.id.web_view);
        List<Uri[]> got = new ArrayList<>();
        // Each result is added to got. true means the client took on the file chooser.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, got::add, null)); // the page's file input
        Intent chooser = h.nextStarted(1000);
        // The chooser wraps a GET_CONTENT request for images.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The result's data becomes the one picked Uri handed to the page.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got.get(0)[0]);

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, got::add, null);
        Intent again = h.nextStarted(1000);
        shadowOf(web).receiveResult(again, Activity.RESULT_OK, null); // a photo taken: no data, the camera's file
        // Without data, the answer is a file Uri of a .jpg.
        assertEquals("file", got.get(1)[0].getScheme());
        assertTrue(got.get(1)[0].getPath().endsWith(".jpg"));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, got::add, null);
        shadowOf(web).receiveResult(h.nextStarted(1000), Activity.RESULT_CANCELED, null); // nothing chosen
        // A cancelled chooser still answers the callback, with null.
        assertNull(got.get(2));
    }

    @Test
    public void aGoodsVideoFromTheVideoFeedPlaysAndIsSavedToTheAlbum() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        h.open(new Intent(h.app, ShakeGoodsActivity.class)); // only a dialog that nothing shows starts it: its declared intent
        assertTrue(h.screen().toString(), waitShows("不锈钢保温杯 500ml")); // the best seller first
        // Both goods are listed, each found by its text.
        row("蜂蜜柚子茶 1kg 冲饮");
        row("不锈钢保温杯 500ml").performClick();
        Activity video = h.follow(1000);
        assertEquals(GoodsVideoPlayActivity.class, video.getClass());
        assertTrue(waitShows("不锈钢保温杯 500ml"));
        // The save button inside the playing row.
        row("不锈钢保温杯 500ml").findViewById(R.id.ll_download).performClick();
        assertTrue(h.waitFor(() -> "已保存到相册".equals(toast()), 5000));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles((d, n) -> n.endsWith(".mp4"));
        // The first .mp4 found is as long as the server's text for dy_610005.mp4.
        assertEquals("video placeholder dy_610005.mp4".length(), saved[0].length());
    }

    @Test
    public void someonesProfileFromTheMaterialFeedIsFollowedAndUnfollowedAfterConfirming() {
        Activity main = mainPage("bee-test-token", R.id.navigation_three);
        assertTrue(waitShows("早安！今天也要元气满满地分享好物～"));
        row("蓝牙耳机降噪实测，通勤党必备").findViewById(R.id.profile_image).performClick();
        Activity profile = h.follow(1000);
        assertEquals(UserCenterActivity.class, profile.getClass());
        assertTrue(waitShows("采蜜新人"));
        TextView fans = profile.getWindow().getDecorView().findViewById(R.id.fans_count);
        // This profile's fan count starts at 0.
        assertEquals("0", fans.getText().toString());
        h.click(R.id.follow_btn);
        assertTrue(h.waitFor(() -> "1".equals(fans.getText().toString()), 3000));
        // 10002 is the profile opened, now the only entry in this user's follows.
        assertEquals(10002, h.server.user("bee-test-token").getAsJsonArray("follows").get(0).getAsInt());
        h.click(R.id.follow_btn);
        dialogWith(h.app.getString(R.string.follow_off_msg)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // not now
        h.idle();
        // Declining the dialog leaves the follow in place on the server.
        assertTrue(h.server.user("bee-test-token").getAsJsonArray("follows").contains(new JsonPrimitive(10002)));
        h.click(R.id.follow_btn);
        dialogWith(h.app.getString(R.string.follow_off_msg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming drops the fan count back to 0 and removes 10002 from follows.
        assertTrue(h.waitFor(() -> "0".equals(fans.getText().toString()), 3000));
        assertFalse(h.server.user("bee-test-token").getAsJsonArray("follows").contains(new JsonPrimitive(10002)));
    }

    @Test
    public void repliesComeTenAPageAndTheNextPageLoadsAtTheEnd() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        h.open(new Intent(h.app, ReplyActivity.class).putExtra("tid", 302)); // as the post's reply entry opens it
        assertTrue(waitShows("好看"));
        RecyclerView list = h.top.findViewById(R.id.listView);
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() == 11, 3000)); // ten replies and the loading row
        // Scrolling to position 10, the loading row, asks for the next page.
        list.scrollToPosition(10);
        assertTrue(h.waitFor(() -> listed("第十一条：包邮吗？") != null, 3000));
        list.scrollToPosition(11);
        assertTrue(h.waitFor(() -> shows("没有更多数据"), 3000)); // a short page ends the list
        // Eleven replies plus the end row make 12 items.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aReplysNextPageOfChildrenLoadsItsOwnNextRowsOnce() throws Exception {
        // The screen is viewed as a guest, but the ten answers are posted first with
        // bee-test-token straight through the server's HTTP API.
        h = new Host((String) null, false).acceptedPrivacy();
        for (int i = 2; i <= 11; i++) // ten more answers to the first reply of post 301: eleven children in all
            new java.net.URL(h.server.baseUrl() + "api/topic/addComment?auth_token=bee-test-token&tid=301&rootid=1&pid=1&content=answer" + i).openStream().close();
        h.open(new Intent(h.app, ReplyActivity.class).putExtra("tid", 301));
        assertTrue(waitShows("试了一下，真的好喝！"));
        // The children list of the first reply, kept so its count can be read after each click.
        RecyclerView children = row("试了一下，真的好喝！").findViewById(R.id.reply_list);
        row("试了一下，真的好喝！").findViewById(R.id.more_reply).performClick(); // the ten loaded children
        assertEquals(10, children.getAdapter().getItemCount());
        row("试了一下，真的好喝！").findViewById(R.id.more_reply).performClick(); // their next page
        assertTrue(h.waitFor(() -> children.getAdapter().getItemCount() != 10, 3000));
        // Exactly one more child, the eleventh, loaded once and not repeated.
        assertEquals(11, children.getAdapter().getItemCount());
        assertTrue(Host.texts(children).contains("answer11"));
    }

    @Test
    public void aShareSheetWithNoGoodsTemplateIsNotLeftBusyWhenSaveIsTapped() {
        // The sheet is opened from a row whose pictures name no goods.
        mainPage("bee-owner-token", R.id.navigation_two);
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        row("晒单：空气炸锅鸡翅，外酥里嫩").findViewById(R.id.ll_share).performClick(); // its pictures name no goods
        // The share sheet is a popup window, found through the latest one Robolectric records.
        assertTrue(h.waitFor(() -> shadowOf(h.app).getLatestPopupWindow() instanceof SharePopup, 3000));
        View sheet = shadowOf(h.app).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.save_pic_layout).performClick();
        h.idle();
        // After save, the loading layer is hidden again, not left showing.
        assertEquals(View.GONE, sheet.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void sharingAFeedRowCopiesItsTextOpensTheShareSheetAndAMaterialShareIsCounted() {
        Activity main = mainPage("bee-owner-token", R.id.navigation_two);
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(waitShows("晒单：空气炸锅鸡翅，外酥里嫩"));
        row("晒单：空气炸锅鸡翅，外酥里嫩").findViewById(R.id.ll_share).performClick();
        assertTrue(h.waitFor(() -> shadowOf(h.app).getLatestPopupWindow() instanceof SharePopup, 3000));
        // Opening the share sheet copies the row's text to the clipboard.
        assertEquals("晒单：空气炸锅鸡翅，外酥里嫩", clipboard());
        shadowOf(h.app).getLatestPopupWindow().dismiss();

        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_three);
        assertTrue(waitShows("早安！今天也要元气满满地分享好物～"));
        // The row shows its share count of 5 before sharing.
        assertTrue(shows("共5次分享"));
        row("早安！今天也要元气满满地分享好物～").findViewById(R.id.ll_share).performClick();
        // A material row opens ShareImagePopup instead of SharePopup.
        assertTrue(shadowOf(h.app).getLatestPopupWindow() instanceof ShareImagePopup);
        assertEquals("早安！今天也要元气满满地分享好物～", clipboard());
        shadowOf(h.app).getLatestPopupWindow().dismiss();
        ViewPager pages = main.findViewById(R.id.fl_container);
        View material = null;
        // The pager keeps neighbouring pages as children. The current page is the child whose left
        // edge equals the pager's scroll offset.
        for (int i = 0; i < pages.getChildCount(); i++) if (pages.getChildAt(i).getLeft() == pages.getScrollX()) material = pages.getChildAt(i);
        assertTrue(clickText(material, "种草图")); // reload through the columns
        assertTrue(clickText(material, "全部"));
        // After the reload the count reads 6, so the share was counted.
        assertTrue(h.waitFor(() -> shows("共6次分享"), 3000));
    }
}
