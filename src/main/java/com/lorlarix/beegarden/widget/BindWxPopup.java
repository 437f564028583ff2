/*
 * A focusable popup where the user enters a wx ID, prefilled with the one passed in, and submits
 * it through the updateWx request. The constructor inflates the views first, because initPopup
 * installs the inflated root as the window content. A tap on the confirm button checks that the
 * field is not empty and then calls bindWx. bindWx sends the text with the current account's auth
 * token and dismisses the popup from the reply callback.
 */
package com.lorlarix.beegarden.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindWxPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private BindWxClickListener clickListener;
    private TextView confirmButton;
    private ClearEditText wxInput;
    /**
     * Read only by the constructor, where it prefills the input field.
     */
    private String wxId;

    public BindWxPopup(Context context, String wxId) {
        super(context);
        initViews(context);
        initPopup();
        // The context is stored after initViews because initViews uses its parameter; onClick and
        // bindWx read this field later.
        this.context = context;
        this.wxId = wxId;
        this.confirmButton.setOnClickListener(this);
        // A null or empty wxId leaves the field as the layout inflated it.
        if (!TextUtils.isEmpty(this.wxId)) {
            this.wxInput.setText(wxId);
        }
    }

    @SuppressLint({"InlinedApi", "WrongConstant"})
    private void initPopup() {
        setContentView(this.rootView);
        setWidth(-1);
        setHeight(-2);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the window can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable so the ClearEditText can take keyboard input while the popup is shown.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setSoftInputMode(1);
        setSoftInputMode(16);
    }

    private void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_bindwx, null);
        this.wxInput = (ClearEditText) this.rootView.findViewById(R.id.wx_input);
        this.confirmButton = (TextView) this.rootView.findViewById(R.id.confirms);
    }

    @Override
    public void onClick(View v) {
        // When a listener is set, it sees every click before the popup handles it.
        if (this.clickListener != null) {
            this.clickListener.onClicked(v);
        }
        // Only the confirm button goes on to validation and the request.
        if (v.getId() != R.id.confirms) {
            return;
        }
        // Both a null Editable and empty text stop here with a toast and no request.
        // Whitespace-only text passes, since TextUtils.isEmpty does not trim.
        if (this.wxInput.getText() == null || TextUtils.isEmpty(this.wxInput.getText().toString())) {
            ToastUtil.showLong(this.context, "姓名不能为空");
        } else {
            bindWx(String.valueOf(this.wxInput.getText()));
        }
    }

    /**
     * The popup closes only when a response arrives with an expected flag. Network errors leave
     * it open with a failure message; other flags leave it open without any message.
     */
    private void bindWx(String string) {
        // Expects AccountManager to hold an account, because its auth_token is read directly.
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on the IO
        // scheduler and the callbacks run on the main thread, where the toasts and dismiss are
        // allowed.
        HttpClientFactory.createDefaultService(this.context).updateWx(AccountManager.getInstance().getAccount().auth_token, string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(BindWxPopup.this.context, "保存失败");
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (!StatusCodeChecker.isExpectedCode(response.flag)) {
                            return;
                        }
                        // The keyboard is hidden before dismiss, while the input view is still
                        // attached.
                        KeyboardUtils.hideKeyboard(BindWxPopup.this.wxInput, BindWxPopup.this.context);
                        ToastUtil.showLong(BindWxPopup.this.context, "保存成功");
                        BindWxPopup.this.dismiss();
                    }
                });
    }

    /**
     * Callback type for the optional click listener; it receives the clicked view.
     */
    public interface BindWxClickListener {
        void onClicked(View view);
    }
}
