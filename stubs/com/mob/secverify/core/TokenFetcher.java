// Stand-in for the SecVerify SDK token client (com.mob.secverify.core.TokenFetcher): no token service is reachable, so fetches fail.
package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;

public class TokenFetcher {
    public void fetchToken(boolean force, InternalCallback<String> callback) {
        callback.onFailure(new VerifyException("no token service"));
    }
}
