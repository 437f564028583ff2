/*
 * Base for dialogs that sit at the bottom of the screen: subclasses supply a layout id and bind
 * its views in initView, and may override the height, dim level, outside-touch cancelling and tag.
 * onCreate fixes the style, onCreateView inflates the layout and hands it to initView, and onStart
 * then sizes the window to full width at the bottom.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorlarix.beegarden.R;

public abstract class BaseBottomDialog extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    /**
     * 获取对话框高度
     */
    public int getDialogHeight() {
        // Any value of zero or less makes onStart fall back to a wrap-content height.
        return -1;
    }

    /**
     * 获取弹窗背景变暗的程度
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * 点击空白处是否可以取消
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Subclasses that keep this tag all share it in the fragment manager.
     */
    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, getDialogTag());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The feature must be requested before the dialog's content is set, which the framework
        // does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set here rather than in onCreateView so they apply to the window
        // as the dialog is shown after super.onStart.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: a height of 600 gives a 600-pixel window, while the default -1 gives
        // WRAP_CONTENT.
        params.height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
