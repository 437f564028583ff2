// Stand-in for the SecVerify policy check (com.mob.secverify.pure.util.PolicyUtil): 0 = policy accepted.
package com.mob.secverify.pure.util;

public class PolicyUtil {
    public static int getPolicyState() {
        return 0;
    }
}
