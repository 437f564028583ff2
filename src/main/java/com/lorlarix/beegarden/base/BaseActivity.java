/*
 * Base screen that every subclass builds on: onCreate sets the layout, binds views, inflates the
 * two shared error views, turns on left-edge swipe-back and then calls the subclass hooks
 * initView, initClick and initData in that order, so views exist before listeners and data. The
 * foreground flag is set in onStart and onResume and cleared in onPause; it gates the clipboard
 * search that each resume posts. That search reads the clipboard, remembers new text in
 * Preferences and asks the server for a match, showing either a precise goods dialog or the super
 * search dialog. One progress dialog field is shared by the show and dismiss helpers, which act on
 * the UI thread.
 */
package com.lorlarix.beegarden.base;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.main.search.SuperSearchActivity;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.SoloSearchModel;
import com.lorlarix.beegarden.utils.StatusBarUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.widget.dialog.SearchDialog;
import com.lorlarix.beegarden.widget.dialog.TBPreciseSearchDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends SwipeBackActivity {

	private final String className = getClass().getName();

	protected SwipeBackLayout swipeBackLayout;
	protected Context context, mContext;
	
	
	public View errorNoData ;
	public View errorNoNetwork ;
	
	/**
	 * Mirrors window focus from onWindowFocusChanged, so it is true only while this window has
	 * focus.
	 */
	public boolean mFinishLoad = false;
    private boolean foreground = false;

	protected ProgressDialog progressDialog;

	/**
	 * 初始化布局
	 */
	public abstract int getContentView();

	/**
	 * 初始化设置默认设置
	 */
	private void initDefaults() {
	}

	/**
	 * 初始化View
	 */
	public abstract void initView();
	/**
	 * 初始化Listener
	 */
	public abstract void initClick();
	/**
	 * 初始化数据
	 */
	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		// Both fields point to this activity; later helpers such as the dialogs and the clipboard
		// lookup use them.
		context = mContext = BaseActivity.this;
		// Each error view is inflated once here and reused as an adapter's empty view by
		// setErrorLayout and setErrorNetwork.
		errorNoData = LayoutInflater.from(context).inflate(R.layout.view_error, null);
		errorNoNetwork = LayoutInflater.from(context).inflate(R.layout.view_error_network, null);

        ButterKnife.bind(this);
		initDefaults();
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// The hooks run after binding and after swipe-back setup, so subclasses can use bound
		// fields and the swipe layout.
		initView();
		initClick();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops a pending clip search from calling onNext on a destroyed screen; the
		// clipboard listener is removed for the same reason.
		if (clipSearchSubscription != null) clipSearchSubscription.unsubscribe();
		if (clipboardManager != null && clipListener != null) clipboardManager.removePrimaryClipChangedListener(clipListener);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	/**
	 * 设置 dialog 消失
	 */
	public void dismissWaitDialog() {
		// Skips work once the screen is finishing, since a dialog cannot be dismissed cleanly on a
		// dead window.
		if (context == null || isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					// The field is nulled only when a showing dialog was dismissed; a hidden
					// dialog stays referenced.
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * 延迟2秒后关闭页面
	 */
	public void finishlater() {
		// Waits two seconds, then finishDelayed calls finish; the timer's value is ignored.
		Observable.timer(2000,TimeUnit.MILLISECONDS)
				.subscribe(this::finishDelayed);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		//修改系统字体大小对应用的影响
		Configuration config = new Configuration();
		// Any system font scale other than 1 resets this configuration to defaults, so text keeps
		// its default size; for example a fontScale of 1.3 is put back to 1.0 on the next call.
		if (res.getConfiguration().fontScale != 1) {//非默认值
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

    public void handleToast(int code,String msg,int flag,String whichOne){
        // A positive code shows the server message; otherwise flag 1004 logs the account out and
        // sends the user to log in, and any other flag shows the generic busy text.
        if (code > 0) {
            showToast(msg);
        } else {
            if (flag == 1004) {
                AccountManager.getInstance().logout();
                AccountManager.getInstance().checkLogin(this);
            }else
                showToast(getString(R.string.system_busy));
        }
    }

    public boolean isForegroud(){
        return foreground;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1)
			getResources();
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        MobclickAgent.onResume(this);
        // 检查剪贴板内容，必要时弹出超级搜索框
        getWindow().getDecorView().post(() -> checkClipboardSearch());

    }
    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mFinishLoad = hasFocus;
    }
	
	public View $(int id){
		return findViewById(id);
	}

	/**
	 * 开启新的activity
	 *
	 * @param clazz Activity.class
	 */
	public void startActivity(Class clazz) {
		startActivity(new Intent(this, clazz));
	}

	/**
	 * 设置 dialog 显示
	 */
	public void showWaitDialog() {
		if (context == null || isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only creates a dialog when none is showing; a dialog already up keeps its
				// current message.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(getString(R.string.loading));
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * 显示 dialog
	 *
	 * @param tips 显示的文字
	 */
	public void showWaitDialog(final String tips) {
		if (context == null || isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the no-argument version, a showing dialog here gets the new text instead
				// of being left alone.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.setMessage(tips);
				} else {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(tips);
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
			}
		});
	}

	public void showToast(String text) {
		ToastUtil.showLong(this, text);
	}

	public void showToastLong(String text) {
		CustomToast.showShort(this, text);
	}

	/**
	 * 设置状态栏浅色模式，返回所用的方式（0 表示未设置）
	 */
    public int StatusBarLightMode() {
	    // Tries three ways in turn and returns the first that works: 1 for the activity helper, 2
	    // for the window helper, 3 for the plain flag on API 23 and up; 0 means none applied,
	    // which is also the result below API 19.
	    int result = 0;
	    if (Build.VERSION.SDK_INT >= 19) {
	            if (StatusBarUtils.setActivityLightStatusBar(this, true)) {
	                result = 1;
	            } else if (StatusBarUtils.setWindowLightStatusBar(getWindow(), true)) {
	                result = 2;
	            } else if (android.os.Build.VERSION.SDK_INT >= 23) {
	                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	                result = 3;
	            }
	          }
	    return result;
	}
    /**
     * 按 StatusBarLightMode() 返回的方式设置状态栏浅色模式
     * @param style
     */
	public void StatusBarLightMode(int style) {
		    	// Takes a result of StatusBarLightMode() and reapplies that same way; 0 or any
		    	// other value does nothing.
		    	if (style == 1) {
					StatusBarUtils.setActivityLightStatusBar(this,true);
				} else if (style == 2) {
					StatusBarUtils.setWindowLightStatusBar(getWindow(), true);
				} else if (style == 3) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
	}

    public void setTransparentForWindow() {
        // API 21 and up draws the layout under a transparent status bar; API 19 and 20 use the
        // translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setDarkStatusIcon(boolean bDark) {
        if(Build.VERSION.SDK_INT>=23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // Setting the light-status-bar flag gives dark icons; clearing it gives light
                // icons. Below API 23 nothing changes.
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

	public void showSearch(String keyword){
		 SearchDialog.newInstance(keyword, this.getString(R.string.super_search_title),new SearchDialog.SearchCallback() {
			 
			   @Override
			   public void onSelect(String kw) {
				   // The chosen word and the original clip text are both passed to the search
				   // screen.
				   SuperSearchActivity.actionStart(BaseActivity.this,kw,keyword,0);
		        }
		  }).show(getFragmentManager(), "");
	}

    public void setErrorNetwork(com.chad.library.adapter.base.BaseQuickAdapter adapter) {
        // Refreshes the list first, then swaps in the network error view as the empty view.
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(errorNoNetwork);
    }

    public void setErrorLayout(com.chad.library.adapter.base.BaseQuickAdapter adapter) {
        adapter.setEmptyView(errorNoData);
    }

    private void finishDelayed(Long along) {
        finish();
    }

    //*******************************超级搜索复制************************************

    ClipboardManager clipboardManager ;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private Subscription clipSearchSubscription;
    /**
     * Clears the remembered clip text unless the supersearchself preference is set, so the same
     * text copied again is searched on the next resume.
     */
    private void clearSuperSearchHistory() {
        if(!Preferences.getBoolean("supersearchself",false))
            Preferences.putString("supersearch","");
    }

    private void registerClipboardListener() {

        // Registered lazily on the first resume; the listener runs clearSuperSearchHistory on
        // every clipboard change.
        clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                clearSuperSearchHistory();
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void checkClipboardSearch() {

        if (clipboardManager==null){
            registerClipboardListener();
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
    //		判断剪切板有内容，并且是文本信息
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
    //			得到剪贴板中的文本内容
            if (item.getText() != null && (!"".equals(item.getText().toString()))) {
                String text = item.getText().toString();
                // Spaces and newlines are stripped before comparing; for example a clip of " abc
                // \n" becomes "abc", and if "abc" is already stored no search runs.
                String formatText = text.replaceAll(" ", "").replaceAll("\n", "");
                String copyText =Preferences.getString("supersearch","");
                if (!"".equals(formatText) && !formatText.equals(copyText)) {

                    // The cleaned text is stored before the request, so a later resume with the
                    // same clip does not search again.
                    Preferences.putString("supersearch",formatText);
                    Preferences.putInt("supersearchcount",clipData.getItemCount());
                    //通过正则表达式判断是否是ip地址
                    Pattern p = Pattern.compile("^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                    Matcher matcher1 = Pattern.compile("\\s+")
                            .matcher(formatText);
                    Matcher matcher2 = p.matcher(formatText);
                    if (!matcher2.matches() && !matcher1.matches()) {
                            // The raw clip text, not the cleaned one, is sent with the account's
                            // token.
                            clipSearchSubscription = HttpClientFactory.createLoggingService(context)
                                    .search(AccountManager.getInstance().getAccount().auth_token,text)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<SoloSearchModel>() {
                                        @Override
                                        public void onNext(SoloSearchModel json) {
                                            if (isFinishing() || !foreground) {
                                                // Forgotten, so the next resume searches this clip again.
                                                Preferences.putString("supersearch", "");
                                                return;
                                            }
                                            // A flag that is not expected shows the server's
                                            // message as a toast and opens no dialog.
                                            if(StatusCodeChecker.isExpectedCode(json.getFlag())){
    //												存在数据
                                                if(json.getData().getResult()==1){
                                                    // A match in es_data wins over super_data; in each
                                                    // list only the first item is shown in the precise
                                                    // dialog.
                                                    List<JdTbGoodsModel.DataBean.RowsBean>  es_data = json.getData().getEs_data();
                                                    TBPreciseSearchDialog tbPreciseSearchDialog ;
                                                    if (es_data !=null && es_data.size()>0) {
    //													精准搜索成功
                                                        tbPreciseSearchDialog = TBPreciseSearchDialog.newInstance(context, es_data.get(0));
                                                        tbPreciseSearchDialog.show(getFragmentManager(), "");
                                                        return;
                                                    }
                                                    List<JdTbGoodsModel.DataBean.RowsBean> super_data = json.getData().getSuper_data();
                                                    if (super_data !=null && super_data.size()>0) {
    //														精准搜索成功
                                                        tbPreciseSearchDialog = TBPreciseSearchDialog.newInstance(context, super_data.get(0));
                                                        tbPreciseSearchDialog.show(getFragmentManager(), "");
                                                        return;
                                                    }
                                                }
                                                // Reached when result is not 1 or both lists are
                                                // empty: the clip text goes to the super search
                                                // dialog instead.
                                                showSearch(text);
                                            }else{
                                                ToastUtil.showLong(context, json.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {

                                        }

                                        @Override
                                        public void onCompleted(){

                                        }
                                    });

                    }
                }
            }
        }

    }

}
