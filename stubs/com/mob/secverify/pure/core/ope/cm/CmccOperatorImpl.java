// Stand-in for the SecVerify CMCC gateway client (com.mob.secverify.pure.core.ope.cm.CmccOperatorImpl).
package com.mob.secverify.pure.core.ope.cm;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

public class CmccOperatorImpl extends OperatorImpl {
    public CmccOperatorImpl(HashMap<String, Object> config) {
    }
}
