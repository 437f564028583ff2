// Stand-in for the SecVerify pre-verify result (com.mob.secverify.pure.entity.PreVerifyResult).
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    public String toJson() {
        return "{}";
    }
}
