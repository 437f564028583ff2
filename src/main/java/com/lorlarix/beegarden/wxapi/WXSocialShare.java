/*
 * Builds a WeChat SendMessageToWX request from a ShareModel's Bundle and sends it through the SDK.
 * Failures that the checks detect are reported to a SocialShareCallback. share stores the callback
 * first, then checks that WeChat is installed and, for the timeline, that it is new enough.
 * buildMediaMessage then picks a builder by the "key_wx_type" int. Each builder fills the media
 * object, the optional title, summary and thumbnail, and a transaction id. A builder returns false
 * after reporting a missing image, so share stops before sendReq; the image helpers read the
 * callback field that share has set.
 */
package com.lorlarix.beegarden.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.model.ISocial;
import com.lorlarix.beegarden.model.ShareModel;
import com.lorlarix.beegarden.model.SocialShareCallback;
import com.lorlarix.beegarden.model.ThirdInfoModel;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.ShareUtils;

import java.io.File;

final class WXSocialShare implements ISocial {
    private IWXAPI api;
    private Activity activity;
    private String appId, appSecret;
    private SocialShareCallback callback;

    WXSocialShare(Activity activity, String appId, String appSecret) {
        this.activity = activity;
        this.appId = appId;
        this.appSecret = appSecret;
        // Null or empty id or secret throws here, before any SDK object is created.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret))
            throw new RuntimeException("Wechat's appId or appSecret is empty!");
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    private WXMediaMessage buildMediaMessage(SendMessageToWX.Req req, Bundle params) {
        boolean isOk = false;
        WXMediaMessage media = new WXMediaMessage();
        // Types 0 to 4 are text, image, music, video and webpage; getInt yields 0 when the key is
        // absent, so a Bundle without a type shares text, while any other value leaves isOk false
        // and returns null without a callback error.
        switch (params.getInt("key_wx_type")) {
            case 0:
                isOk = buildTextMessage(req, media, params);
                break;
            case 1:
                isOk = buildImageMessage(req, media, params);
                break;
            case 2:
                isOk = buildMusicMessage(req, media, params);
                break;
            case 3:
                isOk = buildVideoMessage(req, media, params);
                break;
            case 4:
                isOk = buildWebpageMessage(req, media, params);
                break;
        }

        return isOk ? media : null;
    }

    private boolean buildTextMessage(SendMessageToWX.Req req, WXMediaMessage media, Bundle params) {
        WXTextObject textObjet = new WXTextObject();
        // Text messages ignore the title, summary and image keys and cannot fail.
        textObjet.text = params.getString("key_wx_text");
        media.mediaObject = textObjet;
        media.description = textObjet.text;
        req.transaction = ShareUtils.buildTransaction("text");
        return true;
    }

    // Returns true when the thumbnail image is missing and sharing must stop
    private boolean fillMediaFields(WXMediaMessage media, Bundle params) {

        // Each field is set only when its key is present, so absent keys leave the WXMediaMessage
        // defaults.
        if (params.containsKey("key_wx_title"))
            media.title = params.getString("key_wx_title");

        if (params.containsKey("key_wx_summary"))
            media.description = params.getString("key_wx_summary");

        // When both keys are present the local path wins and the resource id is ignored.
        if (params.containsKey("key_wx_local_img") || params.containsKey("key_wx_img_res")) {
            Bitmap bitmap;
            if (params.containsKey("key_wx_local_img")) {
                String path = params.getString("key_wx_local_img");
                if (isImageMissing(path))
                    return true;
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), params.getInt("key_wx_img_res"));
            }
            if (isBitmapMissing(bitmap)) return true;
            media.thumbData = thumb(bitmap);
        }
        return false;
    }

    private boolean isImageMissing(String path) {
        // Example: a null or "" path, or a path to a file that does not exist, reports the error
        // and returns true; only an existing file returns false.
        if (!TextUtils.isEmpty(path)) {
            if (!new File(path).exists()) {
                if (callback != null) callback.socialError(activity.getString(R.string.social_img_not_found));
                return true;
            }
        } else {
            if (callback != null) callback.socialError(activity.getString(R.string.social_img_not_found));
            return true;
        }
        return false;
    }

    private boolean isBitmapMissing(Bitmap bitmap) {
        if (bitmap != null) return false;
        if (callback != null) callback.socialError(activity.getString(R.string.social_img_not_found));
        return true;
    }

    /** WeChat refuses a thumbnail over 64 KB: the picture goes as one 100 px wide. */
    private static byte[] thumb(Bitmap bitmap) {
        // Height keeps the aspect ratio with integer division: 800x600 gives 100x75 (100*600/800),
        // while 1000x5 gives 0, which Math.max raises to 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 100, Math.max(1, 100 * bitmap.getHeight() / bitmap.getWidth()), true);
        // createScaledBitmap can return the same instance when the size already matches, so the
        // original is recycled only when a new bitmap came back; otherwise the thumbnail source
        // itself would be destroyed.
        if (small != bitmap) bitmap.recycle();
        return ImageUtils.bitmapToPngBytes(small, true);
    }

    private boolean buildImageMessage(SendMessageToWX.Req req, WXMediaMessage media, Bundle params) {
        Bitmap bitmap;
        // A local file is sent by path for WeChat to read and is decoded here only for the
        // thumbnail, whereas a resource is decoded and embedded as a bitmap.
        if (params.containsKey("key_wx_local_img")) {
            String path = params.getString("key_wx_local_img");
            if (isImageMissing(path)) return false;
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(path);
            media.mediaObject = imageObject;
            bitmap = BitmapFactory.decodeFile(path);
            if (isBitmapMissing(bitmap)) return false;
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), params.getInt("key_wx_img_res"));
            if (isBitmapMissing(bitmap)) return false;
            media.mediaObject = new WXImageObject(bitmap);
        }
        media.thumbData = thumb(bitmap);
        req.transaction = ShareUtils.buildTransaction("img");
        return true;
    }

    /**
     * Music, video and webpage share one pattern: the URL comes from its key (null if absent),
     * then a missing thumbnail from fillMediaFields aborts the share.
     */
    private boolean buildMusicMessage(SendMessageToWX.Req req, WXMediaMessage media, Bundle params) {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = params.getString("key_wx_music_url");
        media.mediaObject = musicObject;
        if (fillMediaFields(media, params)) return false;
        req.transaction = ShareUtils.buildTransaction("music");
        return true;
    }

    private boolean buildVideoMessage(SendMessageToWX.Req req, WXMediaMessage media, Bundle params) {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = params.getString("key_wx_video_url");
        media.mediaObject = videoObject;
        if (fillMediaFields(media, params)) return false;
        req.transaction = ShareUtils.buildTransaction("video");
        return true;
    }

    private boolean buildWebpageMessage(SendMessageToWX.Req req, WXMediaMessage media, Bundle params) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getString("key_wx_web_url");
        media.mediaObject = webpage;
        if (fillMediaFields(media, params))
            return false;
        req.transaction = ShareUtils.buildTransaction("webpage");
        return true;
    }

    @Override
    public ThirdInfoModel createThirdInfo() {
        return null;
    }

    @Override
    public void share(SocialShareCallback callback, ShareModel share) {
        // The callback is stored before any check so the helpers can report through it; with a
        // null callback, errors are dropped without notice.
        this.callback = callback;
        if (!api.isWXAppInstalled()) {
            if (callback != null) callback.socialError(activity.getString(R.string.social_wx_uninstall));
            return;
        }
        // Scene 0 is the SDK's chat scene; only share type 2 goes to the timeline.
        int scene = 0;
        if (share.getType() == 2) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (scene != 0) {
            // Only timeline sharing needs this version check against TIMELINE_SUPPORTED_SDK_INT.
            if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
                if (this.callback != null)
                    this.callback.socialError(activity.getString(R.string.social_wx_version_low_error));
                return;
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = buildMediaMessage(req, share.getParams());
        // A null message means a builder has already reported the problem, or the type was
        // unknown, so nothing is sent.
        if (req.message == null) return;
        req.scene = scene;
        api.sendReq(req);
    }

}
