package com.lorlarix.beegarden;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its launcher under Robolectric against the backend stand-in, as a
 * person would on a first start, and prints each screen it reaches with its visible texts. Not a test (its name
 * matches no test pattern): mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Host h;

    private void print(String what) {
        h.waitFor(() -> false, 500);
        System.out.println("== " + h.top.getClass().getSimpleName() + (what.isEmpty() ? "" : " (" + what + ")") + ": " + h.screen().toString().replaceAll("\\s+", " "));
    }

    @Test
    public void run() {
        h = new Host(false, true);
        try {
            System.out.println("backend stand-in at " + h.server.baseUrl());
            h.launch();
            print("privacy dialog");
            h.click(R.id.tv_confirm);
            Activity guide = h.follow(3000);
            ViewPager pages = guide.findViewById(R.id.avp_navigationview);
            for (int i = 0; i < 3; i++) {
                pages.setCurrentItem(i);
                print("guide page " + (i + 1));
            }
            h.click(R.id.comein);
            Activity main = h.follow(3000);
            BottomNavigationViewEx bar = main.findViewById(R.id.bottom_navigation_bar);
            for (int i = 0; i < 4; i++) {
                bar.setCurrentItem(i);
                print("tab " + bar.getMenu().getItem(i).getTitle());
            }
            bar.setCurrentItem(4);
            if (h.follow(1000) != null) print("tab " + bar.getMenu().getItem(4).getTitle() + " asks to log in");
        } finally {
            h.close();
        }
    }
}
