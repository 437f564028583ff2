/*
 * Drives the app's launch path under Robolectric: the privacy dialog, the splash with its ad, and
 * the first-run guide, each ending in MainActivity. Each test builds its own Host, launches from
 * the launcher, and follows the started activities with a time limit in milliseconds. The @After
 * method closes that Host after every test. acceptedVersion reads back the privacy consent that
 * the splash stores in the app's preferences, so tests can check what was kept or left unset.
 */
package com.lorlarix.beegarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.lunch.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Privacy dialog, splash ad, first-run guide, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Assigned at the start of every test; close() then shuts down whichever Host that test built.
     */
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /**
     * A stored consent is a version number. The default -1 means nothing was stored, which is the
     * case after cancelling.
     */
    private int acceptedVersion() {
        return h.app.getSharedPreferences("lorlarix_preferences", 0).getInt("has_shown_privacy_dialog_version_code", -1);
    }

    @Test
    public void privacyAcceptStoresTheVersionAndGoesOn() {
        h = new Host(false, false);
        h.launch();
        assertTrue(h.screen().contains("同意"));
        h.click(R.id.tv_confirm);
        // Accepting must store exactly 2134. Any other value, including the -1 default, fails the
        // test.
        assertEquals(2134, acceptedVersion());
        assertEquals(MainActivity.class, h.follow(3000).getClass());
    }

    @Test
    public void privacyLinkOpensThePolicyAndCancelClosesTheApp() {
        h = new Host(false, false);
        Activity splash = h.launch();
        TextView content = h.dialog().findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Tapping the first clickable span of the dialog text starts a screen. The splash's shadow
        // records that Intent instead of running the screen.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // startsWith lets the url carry more query parameters after page=userprotocol.
        assertTrue(web.getStringExtra("url").startsWith(h.server.baseUrl() + "app/web/single?page=userprotocol"));
        h.click(R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        // Cancelling finishes the splash and stores no consent.
        assertEquals(-1, acceptedVersion());
    }

    @Test
    public void splashShowsTheAdAndHandsItsUrlToMain() {
        // Consent is already in place, so no dialog comes up and the splash goes on to its ad.
        h = new Host(false, false).acceptedPrivacy();
        Activity splash = h.launch();
        // A hidden logo shows that the ad has replaced it; the wait allows up to 3000 ms.
        assertTrue(h.waitFor(() -> splash.findViewById(R.id.logo_image).getVisibility() == View.GONE, 3000));
        h.click(R.id.rl_close);
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        // The ad's url reaches MainActivity as its "url" extra, and ll_have is visible there.
        assertEquals(h.server.baseUrl() + "app/web/single?page=vip", main.getIntent().getStringExtra("url"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_have).getVisibility());
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        h = new Host(false, true).acceptedPrivacy();
        h.launch();
        Activity guide = h.follow(3000);
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.avp_navigationview);
        assertEquals(View.GONE, guide.findViewById(R.id.comein).getVisibility());
        // The enter button stays hidden on the first pages. Moving to page 1 and then page 2
        // reaches the last page, where it can be clicked.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        h.click(R.id.comein);
        assertEquals(MainActivity.class, h.follow(1000).getClass());
        // A second launch goes straight to MainActivity, so the guide appears only on the first
        // run.
        h.launch();
        assertEquals(MainActivity.class, h.follow(3000).getClass());
    }
}
