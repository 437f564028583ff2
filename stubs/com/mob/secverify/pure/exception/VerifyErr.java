// Stand-in for the SecVerify error codes (com.mob.secverify.pure.exception.VerifyErr).
package com.mob.secverify.pure.exception;

public enum VerifyErr {
    C_NO_SIM, C_CELLULAR_DISABLED, C_UNSUPPORTED_OPERATOR, C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR,
    C_RESPONSE_DATA_ABNORMAL, C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR
}
