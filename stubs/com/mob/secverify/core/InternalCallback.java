// Stand-in for the SecVerify SDK internal callback (com.mob.secverify.core.InternalCallback).
package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T data);

    void onFailure(VerifyException e);
}
