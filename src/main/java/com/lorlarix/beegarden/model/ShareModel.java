/*
 * Holds a share type, fixed by the constructor, and a Bundle of parameters that the constructor
 * creates empty. The static addParams helpers put a value only when the bundle is non-null and the
 * key non-empty; the String version also drops empty values and the list version drops null or
 * empty lists, so a missing entry means a skipped value.
 */
package com.lorlarix.beegarden.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class ShareModel {

    public static final int TYPE_WX=1;
    public static final  int TYPE_PYQ = 2;
    Bundle params;

    public int getType() {
        return type;
    }

    private int type;

    public ShareModel(int type){
        this.type = type;
        params = new Bundle();
    }


    public Bundle getParams() {
        return params;
    }

    /**
     * Accepts null; later addParams calls on that null bundle then return without storing
     * anything.
     */
    public void setParams(Bundle params) {
        this.params = params;
    }

    protected static void addParams(Bundle bundle, String key,int value) {
        if ((bundle == null) || TextUtils.isEmpty(key)) {
            return;
        }
        bundle.putInt(key,value);
    }
    protected static void addParams(Bundle bundle, String key, ArrayList<String> value) {
        if ((bundle == null) || TextUtils.isEmpty(key)) {
            return;
        }
        if (value==null){
            return;
        }
        if (value.size()==0){
            return;
        }
        bundle.putStringArrayList(key,value);
    }
    protected static void addParams(Bundle bundle, String key, String value) {
        if ((bundle == null) || TextUtils.isEmpty(key)||TextUtils.isEmpty((value))) {
            return;
        }
        bundle.putString(key,value);
    }



}
