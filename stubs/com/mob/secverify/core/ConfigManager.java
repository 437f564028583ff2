// Stand-in for the SecVerify SDK config client (com.mob.secverify.core.ConfigManager): no Mob config service is reachable, so requests fail.
package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;

import java.util.HashMap;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void requestConfig(InternalCallback<HashMap<String, Object>> callback) {
        callback.onFailure(new VerifyException("no config service"));
    }

    public void requestOperatorConfig(InternalCallback<HashMap<String, Object>> callback) {
        callback.onFailure(new VerifyException("no operator config service"));
    }
}
