/*
 * Base fragment that calls loadData from initClick and again each time setUserVisibleHint reports
 * it visible, and records the current visibility in isVisibleState.
 */
package com.lorlarix.beegarden.base;

/**
 * 懒加载Fragment基类
 */
public abstract class LazyFragment extends BaseFragment {
    protected boolean isPrepared;

    protected boolean isDataLoaded;

    //是否Fragment显示状态
    protected boolean isVisibleState;

    @Override
    public void initClick() {
        loadData();
    }

    /**
     * 当界面可见时 加载数据
     */
    protected abstract void loadData();

    /**
     * 界面变为可见时调用
     */
    protected void onFragmentVisible() {
        loadData();
    }

    protected void onFragmentInvisible() {
    }


    //通过setUserVisibleHint判断Fragment当前的状态

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisibleState = true;
            onFragmentVisible();
        } else {
            isVisibleState = false;
            onFragmentInvisible();
            // 不在最前端界面显示
        }
    }
}
