/*
 * Shares an image or a link to QQ through the Tencent SDK. Each share call creates the Tencent
 * instance with MyApplication.QQ_ID, fills a Bundle with the SDK's share keys and posts shareToQQ
 * to the calling thread's Handler. The SDK's results are handed back through onActivityResult or
 * handleQqResult with the caller's listener.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorlarix.beegarden.main.MyApplication;

public class QqShareHelper {

	/**
	 * Replaced by each share call, so it always holds the instance from the latest share.
	 */
	private Tencent tencent;


	/**
	 * 在activity的onActivityResult方法中调用
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,IUiListener iUiListener) {
		// Passes the activity result to the SDK, which reports the outcome to the given listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
	}


	/**
	 * QQ分享图片
	 * @param title  图片描述
	 * @param imageLocalUrl  本地图片路径
	 */
	public void shareImageToQq(final Activity activity, String title, String imageLocalUrl) {
		tencent = Tencent.createInstance(MyApplication.QQ_ID, activity);
		final Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// 5: 纯图片分享
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", imageLocalUrl);

		// new Handler() binds to the calling thread's Looper, so the method must run on a thread
		// with a Looper, and shareToQQ runs on a later turn of that loop.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQQ(activity, bundle, new IUiListener() {
					@Override
					public void onComplete(Object o) {

					}

					@Override
					public void onError(UiError uiError) {

					}

					@Override
					public void onCancel() {

					}
				});
			}
		});
	}


	/**
	 * QQ分享链接
	 * @param title  要分享的标题
	 * @param targetUrl  要分享的链接
	 * @param imageUrl  要分享的图片链接地址
	 */
	public void shareLinkToQq(final Activity activity, String title, String targetUrl, String imageUrl) {
		tencent = Tencent.createInstance(MyApplication.QQ_ID, activity);
		final Bundle bundle = new Bundle();
		// 1: 图文链接分享
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("imageUrl", imageUrl);
		// Name of the sending app, shown with the link share.
		bundle.putString("appName", "招财蜂");
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQQ(activity, bundle, new IUiListener() {
					@Override
					public void onComplete(Object o) {

					}

					@Override
					public void onError(UiError uiError) {

					}

					@Override
					public void onCancel() {

					}
				});
			}
		});
	}

	public void handleQqResult(Intent data, IUiListener iUiListener) {
		// Passes the returned Intent to the SDK, which reports the outcome to the given listener.
		Tencent.handleResultData(data, iUiListener);
	}
}
