// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page and session events are only recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /**
     * Only the stub has this field; the real Umeng MobclickAgent exposes no list of events.
     */
    public static final List<String> events = new ArrayList<>();

    public static void onPageStart(String page) {
        events.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        events.add("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        events.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("pause:" + context.getClass().getSimpleName());
    }
}
