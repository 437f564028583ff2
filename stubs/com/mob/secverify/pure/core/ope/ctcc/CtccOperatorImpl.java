// Stand-in for the SecVerify CTCC gateway client (com.mob.secverify.pure.core.ope.ctcc.CtccOperatorImpl).
package com.mob.secverify.pure.core.ope.ctcc;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

public class CtccOperatorImpl extends OperatorImpl {
    public CtccOperatorImpl(HashMap<String, Object> config) {
    }
}
