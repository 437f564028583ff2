/*
 * Abstract base activity that sets the subclass layout and inflates two error views for list
 * adapters. It then makes the status bar transparent, binds views and calls the subclass hooks
 * initView, initClick and initData in that order. One progressDialog field is shared by both
 * showWaitDialog variants, dismissWaitDialog and onDestroy. The show and dismiss methods post
 * their work to the UI thread and do nothing once the activity is finishing. Lifecycle callbacks
 * update a foreground flag and report page start and end to MobclickAgent under the runtime class
 * name.
 */
package com.lorlarix.beegarden.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.StatusBarUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.CustomToast;

@Deprecated
public abstract class BaseNoSearchActivity extends AppCompatActivity {

	/**
	 * getClass() yields the concrete subclass, so each subclass is reported to analytics under its
	 * own page name.
	 */
	private final String className = getClass().getName();
	protected Context context;
	private boolean foreground = false;

	protected ProgressDialog progressDialog;
	
	
	public View errorNoData ;
	public View errorNoNetwork ;
	public View view ;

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
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, and binding happens before initView, so
		// subclasses can use injected fields in their hooks.
		setContentView(getContentView());
		context = BaseNoSearchActivity.this;
		// Inflated with a null parent, so these views stay detached until an adapter adopts one as
		// its empty view.
		errorNoData = LayoutInflater.from(context).inflate(R.layout.view_error, null);
		errorNoNetwork = LayoutInflater.from(context).inflate(R.layout.view_error_network, null);
		
		StatusBarUtils.makeTransparent(BaseNoSearchActivity.this);
		StatusBarUtils.applyStatusBarMode(this,StatusBarUtils.getStatusBarMode(this));
		ButterKnife.bind(this);
		initDefaults();
		initView();
		initClick();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so the next showWaitDialog builds a fresh dialog tied to
		// a live window.
		progressDialog = null;
		super.onDestroy();
	}

	/**
	 * 设置 dialog 消失
	 */
	public void dismissWaitDialog() {
		// context is only assigned in onCreate, so null means the activity has not been created
		// yet.
		if (context == null || isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field is nulled only when the dialog was showing; a hidden dialog stays
				// referenced and is replaced by the next show call.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		//修改系统字体大小对应用的影响
		Configuration config = new Configuration();
		// For example, a system font scale of 1.3 is reset to the default 1 through setToDefaults,
		// so text sizes ignore the user setting; once reset, later calls skip the update.
		if (res.getConfiguration().fontScale != 1) {//非默认值
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

    public void handleToast(int code,String msg,int flag,String whichOne){
        // A positive code shows the server message. Otherwise flag 1004 logs out and reruns the
        // login check, and any other flag shows the generic busy text.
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
		// Reapplies the font-scale reset before the framework handles the new configuration.
		if (newConfig.fontScale != 1)
			getResources();
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onPause() {
        super.onPause();
        foreground = true;
		MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
		MobclickAgent.onPageStart(className);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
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
				// Only builds a dialog when none is showing; an already visible dialog keeps its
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
				// A visible dialog is reused and only its text changes, so repeated calls never
				// stack dialogs.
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
	 * 设置状态栏颜色透明
	 *
	 */
	public void setDarkStatusIcon(boolean bDark) {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and setStatusBarColor need API 23 here; older devices
		// are left unchanged.
		if(Build.VERSION.SDK_INT>=23) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			View decorView = getWindow().getDecorView();
			if (decorView != null) {
				int vis = decorView.getSystemUiVisibility();
				// Setting the light-status-bar flag makes the system draw dark icons; clearing it
				// restores light icons.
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

	public void setErrorNetwork(com.chad.library.adapter.base.BaseQuickAdapter adapter) {
		// The adapter is refreshed first, then told to show the network error view when it has no
		// items.
		adapter.notifyDataSetChanged();
		adapter.setEmptyView(errorNoNetwork);
	}

	public void setErrorLayout(com.chad.library.adapter.base.BaseQuickAdapter adapter) {
		adapter.setEmptyView(errorNoData);
	}

}
