/*
 * Keeps a WeChat app id and secret, given through its Builder. On each share call it creates a
 * fresh WXSocialShare with them and hands it the content and callback. The credentials are only
 * checked when share runs, and empty values throw there.
 */
package com.lorlarix.beegarden.wxapi;

import android.app.Activity;

import com.lorlarix.beegarden.model.ShareModel;
import com.lorlarix.beegarden.model.SocialShareCallback;

public final class WXShare {
    private WXSocialShare social;
    private Builder builder;

    private WXShare(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private String appId;
        private String appSecret;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public WXShare build() {
            return new WXShare(this);
        }
    }

    public void share(Activity activity, ShareModel share, SocialShareCallback callback) {
        // A new WXSocialShare is made per call, replacing the earlier one; the builder is kept by
        // reference, so setter calls on it after build affect later shares.
        social = new WXSocialShare(activity, builder.getAppId(), builder.getAppSecret());
        social.share(callback, share);
    }
}
