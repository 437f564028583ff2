// Stand-in for the SecVerify verify result (com.mob.secverify.pure.entity.VerifyResult).
package com.mob.secverify.pure.entity;

public class VerifyResult {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
