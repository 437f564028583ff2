// Stand-in for the GDT interstitial ad (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): no ad server is reachable, so every load reports no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static String lastPosId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        lastPosId = posId;
        listener.onNoAD(new AdError("no ad for " + posId));
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
