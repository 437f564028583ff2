/*
 * Receives the callbacks that the WeChat app sends back to this package, turns them into EventBus
 * events for the rest of the app, and then closes itself. onCreate and onNewIntent both hand the
 * delivering intent to the SDK. The SDK then calls onReq for requests started inside WeChat, or
 * onResp for the results of login, share and mini-program launches. onReq forwards two message
 * request types to SplashActivity. onResp fills three event objects and posts the one that matches
 * the response type and state.
 */
package com.lorlarix.beegarden.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.beegarden.event.ShareEvent;
import com.lorlarix.beegarden.event.WXLoginEvent;
import com.lorlarix.beegarden.event.WXupdataEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.main.lunch.SplashActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is registered under MyApplication.APP_ID so the SDK will decode callbacks meant
        // for that app id; the activity sets no layout and only routes.
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID, false);
        api.registerApp(MyApplication.APP_ID);
        // handleIntent reads the SDK payload from the launching intent and calls onReq or onResp
        // on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback rather than the one the
        // activity was created with; api is already set because onCreate runs first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Intent intent = null;
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                intent = new Intent(this, SplashActivity.class);
                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                intent = new Intent(this, SplashActivity.class);
                break;
            // Any other request type returns before finish(), so the activity stays open.
            default:
                return;
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // All three events start with code "" and are only overwritten in the cases below; a
        // response with any other error code still posts the matching event with "".
        WXLoginEvent event = new WXLoginEvent("");
        ShareEvent share = new ShareEvent("");
        WXupdataEvent updatainfo = new WXupdataEvent("");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // A cancel on a share marks the share event; a cancel on any other type marks both
                // authorisation events, as a code does below.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType())
                    share.code = "cancel";
                else
                    event.code = updatainfo.code = "cancel";
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On a successful login the authorization code from WeChat goes into both login
                // events; which one is posted is chosen below by state.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                    String code = resp.code;
                    Log.e(">>>>", resp.state);
                    event.code = (code);
                    updatainfo.code = (code);
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    share.code = "success";
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                break;

        }
        // The state echoes the value the request sender set: "updata_authInfo" posts the
        // WXupdataEvent, and any other state posts the WXLoginEvent.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            if (resp.state.equals("updata_authInfo")) {
                EventBus.getDefault().post(updatainfo);
            } else {
                EventBus.getDefault().post(event);
            }
        }


        //分享事件（分享到朋友圈，保存到电脑等事件回调）
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
            EventBus.getDefault().post(share);


        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String code = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
        }

        // Every response ends here, so each callback closes the activity and returns to the screen
        // beneath.
        finish();
    }

}
