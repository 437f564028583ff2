/*
 * Turns outside navigation requests into screen launches: push payloads, messages posted from web
 * pages, and share requests. openPush and openPushJson map a numeric type to a target screen, the
 * second after unwrapping a JSON envelope. handleJsMessage maps a string type to similar targets,
 * several of them gated by AccountManager's login check. The "tobuy" message goes through
 * requestTransfer, which asks the server for a converted link on an IO thread and opens it on the
 * main thread. All members are static and hold no state between calls.
 */
package com.lorlarix.beegarden.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.search.HotLabelsGoodActivity;
import com.lorlarix.beegarden.mine.activity.BaseShareActivity;
import com.lorlarix.beegarden.mine.activity.BindPhoneActivity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.mine.activity.RechargeActivity;
import com.lorlarix.beegarden.model.JsModel;
import com.lorlarix.beegarden.model.PushModel;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.JdAppOpener;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.TaobaoOpener;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LinkRouter {

    /**
     * Reads the preference stored under the url and falls back to "0" when none is set. The lookup
     * runs twice, once for the log and once for the result.
     */
    public static String computeKey(String url) {
        DebugLogger.logVerbose("key ----- " + url, Preferences.getString(url, "0"));
        return Preferences.getString(url, "0");
    }

    /**
     * Dispatches on pushModel.type: 0 opens BaseWebActivity, 1 GoodsDetailsActivity, 2
     * UserCenterActivity, 3 BeeDetailActivity, 4 and 5 HotLabelsGoodActivity, 6 an update link,
     * and any other value MainActivity. Types 1 and 6 start their own screens and return early,
     * while the rest reach the shared start at the end.
     */
    public static void openPush(PushModel pushModel, Context context) {
        if (null == pushModel) {
            return;
        }
        Intent intent;
        if (pushModel.type == 0) {
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("title", pushModel.title);
            intent.putExtra("url", pushModel.url);
        } else if (pushModel.type == 1) {
            //1商品详情
            GoodsDetailsActivity.actionStart(context, String.valueOf(pushModel.id), pushModel.sku, "", String.valueOf(pushModel.shop), true, false);
            return;
        } else if (pushModel.type == 2) {
            //用户中心
            intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("uid", pushModel.id);
        } else if (pushModel.type == 3) {
            //蜂群详情
            intent = new Intent(context, BeeDetailActivity.class);
            intent.putExtra("tid", pushModel.id);
        } else if (pushModel.type == 4) {
            //搜索/热词商品列表
            intent = new Intent(context, HotLabelsGoodActivity.class);
            intent.putExtra("title", pushModel.key);
            intent.putExtra("text", pushModel.key);
            intent.putExtra("commissionType", "-1");
        } else if (pushModel.type == 5) {
            //疯狂抢购
            intent = new Intent(context, HotLabelsGoodActivity.class);
            intent.putExtra("title", "疯狂抢购");
            intent.putExtra("commissionType", "20");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pushModel.type == 6) {
            //更新 版本号 url
            if (pushModel.id <= JumpUtils.getAppVersionCode(context)) {
                return;
            }
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushModel.url));
            // When no installed app can view the URL, a toast is shown instead.
            if (appIntent.resolveActivity(context.getPackageManager()) != null) {
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is added to the chooser intent as well, because context may be a
                // non-Activity context, and starting an activity from one of those needs that
                // flag.
                context.startActivity(Intent.createChooser(appIntent, "打开方式").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } else {
                CustomToast.showLong(context, "没有可打开的应用");
                return;
            }
        } else {
            //首页...
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // setFlags replaces rather than adds, so every intent that reaches this line ends up with
        // exactly NEW_TASK and CLEAR_TOP, whatever its branch set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Parses a JSON message from web content into a JsModel and acts on its type string. The
     * checks are separate ifs, but type holds a single value, so at most one branch runs. Gson
     * returns null for an empty message, and then nothing happens.
     */
    public static void handleJsMessage(String message, Activity context) {
        JsModel jsModel = new Gson().fromJson(message, JsModel.class);
        if (jsModel != null) {
            if ("showProductDetail".equals(jsModel.type)) {
                GoodsDetailsActivity.actionStart(context, String.valueOf(jsModel.data.id), jsModel.data.sku, "", String.valueOf(jsModel.data.shop), false, false);
            }
            if ("applyShopkeeper".equals(jsModel.type)) {
                // When checkLogin returns false, nothing is started here; the same gate guards the
                // share, recharge and detail-page branches below.
                if (AccountManager.getInstance().checkLogin(context)) {
                    context.startActivity(new Intent(context, BindPhoneActivity.class));
                }
            }
            if ("updateapp".equals(jsModel.type)) {
                //打开更新链接
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsModel.data.url));
                if (appIntent.resolveActivity(context.getPackageManager()) != null) {
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike the push paths, the chooser gets no NEW_TASK flag, which this
                    // Activity context does not need.
                    context.startActivity(Intent.createChooser(appIntent, "打开方式"));
                } else {
                    CustomToast.showLong(context, "没有可打开的应用");
                }
            }
            if ("tobuy".equals(jsModel.type)) {
                requestTransfer(jsModel.data.id + "", jsModel.data.sku, jsModel.data.shop + "", context);
            }
            // The login check is part of the condition, so without a login neither the web
            // fallback nor the external app opens.
            if ("toJDbuy".equals(jsModel.type) && AccountManager.getInstance().checkLogin(context)) {
                boolean isAppInstalled=JumpUtils.isAppInstalled(context,"com.jingdong.app.mall");
                // If the package is missing, the URL opens in BaseWebActivity titled with this
                // app's name. Otherwise JdAppOpener opens it and gets a Handler bound to the
                // calling thread.
                if (!isAppInstalled) {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("title", context.getString(R.string.app_name));
                    intent.putExtra("url", jsModel.data.url);
                    context.startActivity(intent);
                }else {
                    new JdAppOpener().openJdWebPage(context, jsModel.data.url,new Handler());
                }
            }
            if ("tofenxiang".equals(jsModel.type)) {
                if (AccountManager.getInstance().checkLogin(context)) {
                    context.startActivity(new Intent(context, MineShareActivity.class));
                }
            }
            if ("jumpToCharge".equals(jsModel.type)) {
                if (AccountManager.getInstance().checkLogin(context)) {
                    context.startActivity(new Intent(context, RechargeActivity.class));
                }
            }
            if ("jumptoshoutao".equals(jsModel.type)) {
                if (AccountManager.getInstance().checkLogin(context)) {
                    new TaobaoOpener().openDetailPage(context, jsModel.data.url,"2");
                }
            }
        }
    }

    /**
     * The push JSON is expected under a "data" field, as an object or as a string, and optString
     * returns either one as text. A missing field gives an empty string, which Gson turns into
     * null, so the method returns. Text that is not a JSON object goes to Gson unchanged. For
     * example, {"data":{"type":2,"id":5}} opens UserCenterActivity with uid 5.
     */
    public static void openPushJson(String variables, Context context) {
        try {
            JSONObject json = new JSONObject(variables);
            variables = json.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushModel pushModel = new Gson().fromJson(variables, PushModel.class);

        if (null == pushModel) {
            return;
        }
        // Same type mapping as openPush, except for the boolean pair passed for type 1.
        Intent intent;
        if (pushModel.type == 0) {
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("title", pushModel.title);
            intent.putExtra("url", pushModel.url);
        } else if (pushModel.type == 1) {
            GoodsDetailsActivity.actionStart(context, String.valueOf(pushModel.id), pushModel.sku, "", String.valueOf(pushModel.shop), false, true);
            return;
        } else if (pushModel.type == 2) {
            //用户中心
            intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("uid", pushModel.id);
        } else if (pushModel.type == 3) {
            //蜂群详情
            intent = new Intent(context, BeeDetailActivity.class);
            intent.putExtra("tid", pushModel.id);
        } else if (pushModel.type == 4) {
            //搜索/热词商品列表
            intent = new Intent(context, HotLabelsGoodActivity.class);
            intent.putExtra("title", pushModel.key);
            intent.putExtra("text", pushModel.key);
            intent.putExtra("commissionType", "-1");
        } else if (pushModel.type == 5) {
            //疯狂抢购
            intent = new Intent(context, HotLabelsGoodActivity.class);
            intent.putExtra("title", "疯狂抢购");
            intent.putExtra("commissionType", "20");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pushModel.type == 6) {
            //更新 版本号 url
            if (pushModel.id <= JumpUtils.getAppVersionCode(context)) {
                return;
            }
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushModel.url));
            if (appIntent.resolveActivity(context.getPackageManager()) != null) {
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(appIntent, "打开方式").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } else {
                CustomToast.showLong(context, "没有可打开的应用");
                return;
            }
        } else {
            //首页...
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Requires a login; key and img are passed as extras to BaseShareActivity without change.
     */
    public static void openShare(String key, String img, Context context) {
        if (AccountManager.getInstance().checkLogin(context)) {
            Intent intent = new Intent(context, BaseShareActivity.class);
            intent.putExtra("key", key);
            intent.putExtra("img", img);
            context.startActivity(intent);
        }
    }

    //请求商品转链并跳转
    public static void requestTransfer(String id, String sku, String shopId, final Activity activity) {

        // This runs before the login check, so it takes effect even when the request is skipped.
        JumpUtils.copySuperSearch(activity, activity.getString(R.string.app_name));

        if (!AccountManager.getInstance().checkLogin(activity)) {
            return;
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks below can show toasts and start activities.
        HttpClientFactory.createDefaultService(activity)
                .transfer(AccountManager.getInstance().getAccount().auth_token, id, sku, shopId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown-host failure shows the no-network toast; any other error
                        // ends without feedback.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(activity, activity.getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives Object, so the item is cast to
                        // TransferResponse.
                        handleResponse((TransferResponse) o);
                    }

                    public void handleResponse(TransferResponse response) {
                        if (response != null) {
                            // A flag accepted by StatusCodeChecker opens the converted link for
                            // the shop; any other flag shows the server's message. A null shopId
                            // skips the jump with no feedback.
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                TransferModel data = response.data;
                                if (shopId != null) {
                                    JumpUtils.openTransfer(activity, shopId,data);
                                }
                            } else {
                                ToastUtil.showLong(activity, response.message);
                            }
                        }
                    }
                });
    }
}
