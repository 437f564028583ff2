package com.lorlarix.beegarden.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs P1-P8 of the community ("bee"): feeds, posts, replies, profiles, missions and publishing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Host h;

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

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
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
        h.click(R.id.follow_btn);
        assertTrue(h.waitFor(() -> h.server.user("bee-test-token").has("follows"), 3000));
        assertEquals(10000, h.server.user("bee-test-token").getAsJsonArray("follows").get(0).getAsInt());
    }
}
