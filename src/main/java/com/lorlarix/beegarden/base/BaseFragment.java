package com.lorlarix.beegarden.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ToastUtil;

/**
 * Base fragment that inflates its view only once and caches it in rootView; a subclass that
 * nulls rootView gets a fresh inflation.
 */
public abstract class BaseFragment extends Fragment {

	private ProgressDialog loadingDialog;
	private final String className = getClass().getName();
	/**
	 * Fragment可视区域内容区
	 */
	protected View rootView;
	/**
	 * 提示框
	 */
	public View errorView;
	public View errorNetworkView;

	/** 宿主Activity **/
	protected Activity activity;
    protected Context context;

	/**
	 * 此方法用来实现Fragment View的加载
	 * @return 布局文件ID
	 */
	protected abstract int getLayoutId();

	
	/**
	 * 初始化View控件
	 * @param rootView
	 */
	public abstract void initView(View rootView);

	/**
	 * 初始化view的各种事件
	 */
	public abstract void initClick();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

    /**
     * 保存宿主Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // context is set here because onCreateView uses it to inflate the error views.
        context = getActivity();
    }
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// A cached view is returned as is, so initView, initClick and initData run once per
		// fragment instance, not each time the view is recreated.
		if (rootView == null) {

			rootView = inflater.inflate(getLayoutId(), container, false);
			ButterKnife.bind(this, rootView);
			errorView = LayoutInflater.from(context).inflate(R.layout.view_error, null);
			errorNetworkView = LayoutInflater.from(context).inflate(R.layout.view_error_network, null);
			initView(rootView);
			initClick();
			initData();

		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loading dialog is dismissed and released together with the view.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end here pairs with the page start in onResume, so each visible span is counted
		// once.
		MobclickAgent.onPageEnd(className);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(className); //统计页面
	}

	public void showWaitDialog(String tips) {
		if (activity == null || activity.isFinishing()) return;
		// A dialog that is already up only gets the new text.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
		loadingDialog.setMessage(tips);
	}

	public void dismissWaitDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		loadingDialog = null;
	}

	public void showToast(String text) {
		ToastUtil.showLong(context, text);
	}

	/**
	 * Same rule as BaseActivity.handleToast: a positive code shows msg, flag 1004 logs out.
	 */
	public void handleToast(int code, String msg, int flag, String whichOne) {
		if (code > 0) {
			showToast(msg);
		} else if (flag == 1004) {
			AccountManager.getInstance().logout();
			AccountManager.getInstance().checkLogin(activity);
		} else
			showToast(getString(R.string.system_busy));
	}

	public void startActivity(Class<?> clazz) {
		startActivity(new Intent(getActivity(), clazz));
	}
}
