// Stand-in for the JD Kepler SDK listeners (com.kepler.jd.Listener).
package com.kepler.jd;

public interface Listener {
    interface AsyncInitListener {
        void onSuccess();

        void onFailure();
    }

    interface OpenAppAction {
        void onStatus(int status, String url);
    }
}
