/*
 * Sign-in page reply; Gson fills the three lists from the keys list, currentMonthSigninList and
 * howGainPointList, and the other fields by their own names.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 签到的基本数据
 */
public class SignInPageData {
    public long today;
    public long point;   //积分
    public long continueSininCount;  //签到了几天

    @SerializedName("list")
    public List<SignLogModel> signlogmodels;
    @SerializedName("currentMonthSigninList")
    public List<SignInModel> signmodels;
    @SerializedName("howGainPointList")
    public List<ZhuanJiFenmodel> zhuanmodels;

    public boolean signInToday;
    public String signInRule;

}
