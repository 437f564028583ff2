// Stand-in for the SecVerify CUCC gateway client (com.mob.secverify.pure.core.ope.cu.CuccOperatorImpl).
package com.mob.secverify.pure.core.ope.cu;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

public class CuccOperatorImpl extends OperatorImpl {
    public CuccOperatorImpl(HashMap<String, Object> config) {
    }
}
