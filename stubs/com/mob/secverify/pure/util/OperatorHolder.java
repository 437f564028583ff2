// Stand-in for the SecVerify operator holder (com.mob.secverify.pure.util.OperatorHolder).
package com.mob.secverify.pure.util;

public class OperatorHolder {
    private static final OperatorHolder INSTANCE = new OperatorHolder();
    public String operator;

    public static OperatorHolder getInstance() {
        return INSTANCE;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
