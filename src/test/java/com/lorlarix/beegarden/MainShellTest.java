package com.lorlarix.beegarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.model.AdModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main shell, start-up notices and the home ad / web entry, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Host h;

    @After
    public void close() {
        h.close();
    }

    private Activity startMain(String token) {
        // Passing false and calling acceptedPrivacy set the prefs of a returning user; the
        // assertion below requires the launcher's next activity to be MainActivity.
        h = new Host(token, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    private boolean startedHome() {
        boolean home = false;
        // Drains every activity started so far, waiting 0 ms each, and reports whether any of them
        // asked for the home screen.
        for (Intent i; (i = h.nextStarted(0)) != null; ) home |= i.hasCategory(Intent.CATEGORY_HOME);
        return home;
    }

    @Test
    public void tabsSwitchPagesBackTwiceLeavesAndAnUnauthorisedUserSeesTheAuthBar() {
        Activity main = startMain("bee-test-token");
        h.answerNotices(3000);
        ViewPager pager = main.findViewById(R.id.fl_container);
        BottomNavigationViewEx bar = main.findViewById(R.id.bottom_navigation_bar);
        // With this token the auth bar shows on the first tab and hides on the third; the tab ids
        // map to pager indices 2 and 4.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tbAuth).getVisibility());
        bar.setSelectedItemId(R.id.navigation_three);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.tbAuth).getVisibility());
        bar.setSelectedItemId(R.id.navigation_five);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(h.screen().toString(), h.screen().contains("小蜜蜂"));
        // A "showMain" extra of 3 delivered through onNewIntent must move both the pager and the
        // bar to index 3.
        h.newIntent(new Intent(main, MainActivity.class).putExtra("showMain", 3));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, bar.getCurrentItem());
        // Back from a tab other than the first returns to tab 0 instead of leaving.
        main.onBackPressed();
        assertEquals(0, bar.getCurrentItem());
        h.waitFor(() -> false, 3100); // a back press within 3 s of the start leaves at once
        // After the wait, one back press must not leave and a second one must; the two startedHome
        // checks tell these apart.
        main.onBackPressed();
        assertFalse(startedHome());
        main.onBackPressed();
        assertTrue(startedHome());
    }

    @Test
    public void anAuthorisedUserSeesNoTaobaoAuthBar() {
        Activity main = startMain("bee-owner-token");
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null, 3000));
        assertEquals(View.GONE, main.findViewById(R.id.tbAuth).getVisibility());
    }

    @Test
    public void theUserTabAsksALoggedOutUserToLogIn() {
        Activity main = startMain(null);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // The login screen must be started within 1 s of choosing the fifth tab.
        assertEquals(LoginActivity.class, h.follow(1000).getClass());
    }

    @Test
    public void startupNoticesChainAndAnAcknowledgedOneStaysAway() {
        startMain("bee-test-token");
        // The welcome notice comes first, and confirming it must bring up the invitation notice
        // next.
        assertTrue(h.waitFor(() -> h.dialog() != null, 3000));
        assertTrue(h.screen().contains("欢迎来到蜂园，新人专享红包已发放。"));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 知道了
        h.idle();
        assertTrue(h.screen().toString(), h.screen().contains("你的邀请码 BEE001 已开通，邀请好友可得奖励。"));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 下次提醒
        h.idle();
        assertNull(h.dialog());
        // On a second launch, the acknowledged welcome notice must not return, while the invite
        // notice that was deferred does.
        h.launch();
        h.follow(3000);
        assertTrue(h.waitFor(() -> h.dialog() != null, 3000));
        assertFalse(h.screen().contains("欢迎来到蜂园，新人专享红包已发放。"));
        assertTrue(h.screen().contains("你的邀请码 BEE001 已开通，邀请好友可得奖励。"));
    }

    @Test
    public void theWebEntryOpensTheSplashAdPage() {
        Activity main = startMain("bee-test-token");
        h.answerNotices(3000);
        h.click(R.id.ll_have);
        Intent web = h.nextStarted(1000);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(h.server.baseUrl() + "app/web/single?page=vip", web.getStringExtra("url"));
    }

    @Test
    public void adTypesAreHandedOnThroughTheTransferLink() {
        Activity main = startMain("bee-test-token");
        h.answerNotices(3000);
        JumpUtils.openAd(main, new AdModel("img", "活动", "https://item.jd.com/100.html", 1));
        Intent web = h.nextStarted(3000);
        assertNotNull(web);
        // An ad of type 1 has pid set to the user's invite code appended; an ad of type 0 is
        // passed on unchanged.
        assertEquals("https://item.jd.com/100.html?pid=BEE001", web.getStringExtra("url"));
        JumpUtils.openAd(main, new AdModel("img", "活动", "https://h5.service.example/a", 0));
        assertEquals("https://h5.service.example/a", h.nextStarted(0).getStringExtra("url"));
    }
}
