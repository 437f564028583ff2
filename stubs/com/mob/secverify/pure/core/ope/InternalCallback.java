// Stand-in for the SecVerify pure-module operator callback (com.mob.secverify.pure.core.ope.InternalCallback).
package com.mob.secverify.pure.core.ope;

import com.mob.secverify.pure.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T data);

    void onFailure(VerifyException e);
}
