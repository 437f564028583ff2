// Stand-in for the GDT interstitial listener (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener), old 7-method shape.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
