package com.lorlarix.beegarden.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.MissionDetailActivity;
import com.lorlarix.beegarden.bee.activity.StartBeeActivity;
import com.lorlarix.beegarden.main.fragment.link.MissionFragment;
import com.lorlarix.beegarden.mine.activity.MyPageActivity;
import com.lorlarix.beegarden.bee.activity.ReplyActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs P1-P8 of the community ("bee"): feeds, posts, replies, profiles, missions and publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that lists show several rows
public class CommunityTest {
    private Host h;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        h.close();
    }

    /** From the launcher to MainActivity's page of this bottom-bar item, start-up notices answered. */
    private Activity mainPage(String token, int item) {
        h = new Host(token, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        h.waitFor(() -> h.dialog() != null, 1500);
        for (int i = 0; i < 5 && h.dialog() instanceof AlertDialog; i++) {
            ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            h.idle();
        }
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(item);
        h.idle();
        return main;
    }

    private boolean shows(String text) {
        return h.screen().contains(text);
    }

    private boolean waitShows(String text) {
        return h.waitFor(() -> shows(text), 4000);
    }

    /** The row of a list on screen that shows this text. */
    private static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++)
                if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    private View row(String text) {
        View r = row(h.top.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + h.screen(), r);
        return r;
    }

    /** The latest toast's text, also of a toast with its own view (CustomToast). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() != null ? String.join("", Host.texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPostIsReadFromTheHoneyFeedThroughItsAuthorAndPraisedCollectedAndFollowed() {
        mainPage("bee-test-token", R.id.navigation_two);
        assertTrue(h.screen().toString(), waitShows("手工土蜂蜜开箱视频"));
        row("手工土蜂蜜开箱视频").findViewById(R.id.profile_image).performClick();
        assertEquals(UserCenterActivity.class, h.follow(1000).getClass());
        assertTrue(h.screen().toString(), waitShows("蜂巢主人"));
        assertTrue(shows("保温杯开箱"));
        assertFalse(shows("审核中的草稿")); // others see only published posts
        row("蜂蜜柚子茶冲泡指南").performClick();
        Activity detail = h.follow(1000);
        assertEquals(BeeDetailActivity.class, detail.getClass());
        assertTrue(h.screen().toString(), waitShows("一勺蜂蜜柚子茶加温水，冬天暖暖的。"));
        assertTrue(waitShows("试了一下，真的好喝！"));
        assertTrue(h.screen().toString(), h.waitFor(() -> detail.findViewById(R.id.bee_goods_layout).getVisibility() == View.VISIBLE, 3000));

        h.click(R.id.bee_praise_layout);
        assertTrue(h.waitFor(() -> detail.findViewById(R.id.bee_praise_img).isSelected(), 3000));
        h.click(R.id.bee_collection_layout);
        assertTrue(h.waitFor(() -> detail.findViewById(R.id.bee_collection_img).isSelected(), 3000));
        JsonArray collects = h.server.user("bee-test-token").getAsJsonArray("collects");
        assertEquals(301, collects.get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(h.waitFor(() -> detail.findViewById(R.id.follow_btn).isSelected(), 3000)); // the reader follows the author already
        h.click(R.id.follow_btn); // unfollowing asks first
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor(() -> !h.server.user("bee-test-token").getAsJsonArray("follows").contains(new JsonPrimitive(10000)), 3000));
        h.waitFor(() -> false, 300);
        h.click(R.id.follow_btn);
        assertTrue(h.waitFor(() -> h.server.user("bee-test-token").getAsJsonArray("follows").get(0).getAsInt() == 10000, 3000));

        ((ViewGroup) detail.findViewById(R.id.bee_banner)).getChildAt(0).performClick(); // a picture opens the viewer
        h.idle();
        assertTrue(h.dialog().getWindow().getDecorView().findViewById(R.id.iv_pic) != null);
        h.dialog().dismiss();
        h.click(R.id.bee_goods_layout);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_layout).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.goodslist)).getAdapter().getItemCount());
        row("蜂蜜柚子茶 1kg 冲饮").performClick();
        Intent goods = h.nextStarted(1000);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    public void aGuestReadsAPostButMustLogInToPraiseIt() {
        h = new Host((String) null, false).acceptedPrivacy();
        h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 302));
        assertTrue(waitShows("500ml 刚好放进包里。"));
        assertTrue(shows("共0条评论"));
        h.click(R.id.bee_praise_layout);
        assertEquals(LoginActivity.class.getName(), h.target(h.nextStarted(1000)));
    }

    @Test
    public void repliesAreReadWithTheirChildrenAndAnEmptyReplyIsRefused() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        h.open(new Intent(h.app, BeeDetailActivity.class).putExtra("tid", 301)); // as a push of type 3 opens it
        assertTrue(waitShows("试了一下，真的好喝！"));
        h.click(R.id.more_reply);
        assertEquals(ReplyActivity.class, h.follow(1000).getClass());
        assertTrue(h.screen().toString(), waitShows("请问要加多少水？"));
        assertTrue(shows("试了一下，真的好喝！"));
        assertTrue(shows("喜欢就好～"));
        h.click(R.id.reply_btn);
        assertEquals(h.app.getString(R.string.input_empty_show), toast());
        row("试了一下，真的好喝！").findViewById(R.id.reply).performClick(); // answer this reply
        ((EditText) h.top.findViewById(R.id.reply_input)).setText("加两百毫升温水");
        h.click(R.id.reply_btn);
        assertTrue(h.waitFor(() -> h.app.getString(R.string.reply_success).equals(toast()), 3000));
        assertTrue(waitShows("加两百毫升温水"));
        row("请问要加多少水？").findViewById(R.id.praise_layout).performClick();
        assertTrue(h.waitFor(() -> row("请问要加多少水？").findViewById(R.id.praise_img).isSelected(), 3000));
    }

    /** Missions are shown when the pref "paizhuan" is on (AccountManager.paizhuanEnabled). */
    private void missionsOn() {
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
        h.click(R.id.user_layout);
        assertEquals(MyPageActivity.class, h.follow(1000).getClass());
        assertTrue(waitShows("待审核的新笔记")); // my page shows my unpublished posts too
        assertTrue(shows(h.app.getString(R.string.bee_status0)));
        assertTrue(shows("我的第一篇种草"));
        h.click(R.id.rl_my_mission);
        assertTrue(h.screen().toString(), waitShows("申请成功\n去创作"));
        assertFalse(shows("蜂蜜柚子茶 1kg 冲饮")); // a mission I did not apply for
        row("申请成功\n去创作").findViewById(R.id.tv_state).performClick();
        assertTrue(h.waitFor(() -> h.dialog() != null, 3000));
        assertTrue(shows("创作须知：笔记需原创，图片清晰，发布后不可修改。"));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent start = h.nextStarted(1000);
        assertEquals(StartBeeActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(402, start.getIntExtra("taskId", 0));
        assertEquals("610005", start.getStringExtra("skuId"));
    }

    @Test
    public void aMissionIsAppliedForOnceAndTheApplicationCancelledFromItsDetail() {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        h.open(new Intent(h.app, MissionHost.class));
        assertTrue(h.screen().toString(), waitShows("纯棉四件套 1.8m 床品"));
        assertTrue(shows("不锈钢保温杯 500ml"));
        row("纯棉四件套 1.8m 床品").findViewById(R.id.tv_status).performClick();
        assertTrue(h.waitFor(() -> "申请成功，等待发布者挑选".equals(toast()), 3000));
        assertTrue(waitShows("任务申请中"));
        ShadowToast.reset();
        row("任务申请中").findViewById(R.id.tv_status).performClick(); // applied already: no second request
        h.waitFor(() -> false, 300);
        assertEquals("", toast());
        row("纯棉四件套 1.8m 床品").performClick();
        assertEquals(MissionDetailActivity.class, h.follow(1000).getClass());
        assertTrue(h.screen().toString(), waitShows("1人申请"));
        assertEquals(View.VISIBLE, h.top.findViewById(R.id.tv_unapply).getVisibility());
        h.click(R.id.tv_unapply);
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor(() -> "已取消申请".equals(toast()), 3000));
        assertTrue(h.waitFor(() -> shows("0人申请"), 3000));
        assertEquals(View.GONE, h.top.findViewById(R.id.tv_unapply).getVisibility());
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    private static <T extends View> T find(View root, Class<T> type) {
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
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getChildCount() - 1, 0);
        h.idle();
        if (h.dialog() != null) assertTrue(clickText(h.dialog().getWindow().getDecorView(), h.app.getString(R.string.photo_library)));
        h.idle();
        return h.nextStarted(1000);
    }

    @Test
    public void aMissionPostIsPublishedWithNinePicturesPickedFromTheAlbumAfterItsChecks() throws Exception {
        h = new Host("bee-test-token", false).acceptedPrivacy();
        missionsOn();
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        String[] folders = new String[11];
        Arrays.fill(folders, "Camera");
        folders[3] = "WeiXin";
        MediaStoreStandIn.install(tmp.getRoot(), folders);
        // as my page starts it for the accepted mission 402
        Activity bee = h.open(new Intent(h.app, StartBeeActivity.class).putExtra("taskId", 402).putExtra("skuId", "610005").putExtra("shop", "5"));
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.title_empty_show), toast());
        ((EditText) bee.findViewById(R.id.bee_title)).setText("保温杯通勤实拍");
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.input_empty_show), toast());
        ((EditText) bee.findViewById(R.id.bee_content)).setText("地铁上单手就能喝。");
        h.click(R.id.bottom_layout);
        assertEquals(h.app.getString(R.string.annex_empty_show), toast());

        Intent album = openAlbum(bee);
        assertEquals(9, album.getIntExtra("CHOSENUMBER", 0));
        h.open(album);
        assertTrue(h.screen().toString(), waitShows("Camera(10)"));
        assertTrue(shows("WeiXin(1)"));
        ListView list = h.top.findViewById(R.id.local_album_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        h.follow(1000);
        GridView pictures = find(h.top.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < 10; i++) pictures.performItemClick(pictures.getChildAt(i), i, i);
        assertEquals("最多选择9张图片", toast());
        assertTrue(clickText(h.top.getWindow().getDecorView(), "完成(9/9)"));
        h.idle();
        shadowOf(bee).receiveResult(album, Activity.RESULT_OK, null); // the album screens closed: their result
        h.top = bee;
        h.idle();
        assertEquals(9, ((GridView) bee.findViewById(R.id.image_view)).getAdapter().getCount()); // full: no add cell

        h.click(R.id.bottom_layout);
        assertTrue(h.waitFor(() -> h.app.getString(R.string.bee_success).equals(toast()), 5000));
        assertTrue(bee.isFinishing());
        h.open(new Intent(h.app, MyPageActivity.class));
        assertTrue(waitShows("保温杯通勤实拍"));
        h.click(R.id.rl_my_mission);
        assertTrue(h.screen().toString(), waitShows("推广中")); // the mission's post is out
    }
}
