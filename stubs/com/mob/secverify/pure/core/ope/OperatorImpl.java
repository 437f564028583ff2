// Stand-in for the SecVerify carrier gateway client (com.mob.secverify.pure.core.ope.OperatorImpl): no carrier gateway is reachable, so requests fail.
package com.mob.secverify.pure.core.ope;

import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;

public abstract class OperatorImpl {
    public void preVerify(InternalCallback<PreVerifyResult> callback) {
        callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR));
    }

    public void verify(InternalCallback<VerifyResult> callback) {
        callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR));
    }
}
