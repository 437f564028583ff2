/*
 * Shows a popup form prefilled from a WithdrawModel for withdrawing its balance through a single
 * service call. Construction inflates and configures the window, stores the context and model,
 * attaches the click handler and copies realname and alipay into the inputs. A click on the
 * withdraw button runs submit only when the model is non-null and allows withdrawal. submit checks
 * the balance and inputs, then requestWithdraw disables the button, sends the request on an IO
 * thread and handles the answer on the main thread. Success dismisses the popup and anything else
 * re-enables the button.
 */
package com.lorlarix.beegarden.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.model.WithdrawModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawPopupWindow extends PopupWindow implements android.view.View.OnClickListener {

    TextView withdrawButton;
    ClearEditText nameInput;
    ClearEditText accountInput;
    private View contentView;
    private OnWithdrawClickListener clickListener;
    /**
     * Starts at 1 and is never changed here, so submit always validates both inputs before
     * sending.
     */
    private int withdrawType = 1;
    /**
     * May be null; onClick checks it before calling submit, which reads its balance without a
     * check.
     */
    private WithdrawModel withdrawModel;
    private Context context;

    public WithdrawPopupWindow(Context context, WithdrawModel withdrawModel) {
        super(context);
        // bindViews uses its parameter rather than the context field, so it works even though the
        // field is only assigned afterwards.
        bindViews(context);
        setupWindow();
        this.context = context;
        this.withdrawModel = withdrawModel;
        // The listener is attached here, after bindViews, because bindViews in this class does not
        // wire the button.
        withdrawButton.setOnClickListener(this);
        // Prefill happens only when realname is present; the account is then copied from alipay
        // whatever its value.
        if (withdrawModel != null && withdrawModel.realname != null) {
            nameInput.setText(withdrawModel.realname);
            accountInput.setText(withdrawModel.alipay);
        }


    }

    @SuppressLint({"InlinedApi", "WrongConstant"})
    private void setupWindow() {
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void bindViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_tixian, null);
        withdrawButton = (TextView) contentView.findViewById(R.id.withdraw_btn);
        nameInput = (ClearEditText) contentView.findViewById(R.id.name);
        accountInput = (ClearEditText) contentView.findViewById(R.id.ali_account);
    }

    //提现
    private void requestWithdraw(String name, String accountNumber) {
        // Blocks repeat taps until a failure path re-enables the button or success dismisses the
        // popup.
        withdrawButton.setEnabled(false);
        HttpClientFactory
                .createDefaultService(context)
                .submitWithdraw(AccountManager.getInstance().getAccount().auth_token, withdrawType, name, accountNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown-host error gets a message; every error re-enables the
                        // button.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, context.getString(R.string.no_network));
                        }
                        withdrawButton.setEnabled(true);

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response == null) {
                            withdrawButton.setEnabled(true);
                            ToastUtil.showLong(context, "操作失败");
                        } else if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            ToastUtil.showLong(context, context.getString(R.string.postal_msg));
                            // The keyboard is hidden through the account field before dismissing,
                            // so it does not stay open after the popup is gone.
                            KeyboardUtils.hideKeyboard(accountInput,context);
                            WithdrawPopupWindow.this.dismiss();
                        } else {
                            // A failing flag re-enables the button without showing any message.
                            withdrawButton.setEnabled(true);
                        }


                    }
                });
    }

    private void submit() {

        // A non-null model is guaranteed by the guard in onClick; a balance of 0 or below only
        // shows the no-balance toast.
        if (withdrawModel.balance > 0) {


            String name = "";
            String accountNumber = "";
            if (withdrawType != 0) {

                if (nameInput.getText() == null || TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtil.showLong(context, "姓名不能为空");
                    return;
                }
                if (accountInput.getText() == null || TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtil.showLong(context, "账号不能为空");
                    return;
                }
                name = nameInput.getText().toString();
                accountNumber = accountInput.getText().toString();
            }

            requestWithdraw(name, accountNumber);
        } else {
            ToastUtil.showLong(context, context.getString(R.string.no_balance));
        }

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClicked(v);
        }
        // Submits only if the model exists and allowWithdraw is true; otherwise a tap on the
        // button reaches only the optional listener.
        if (v.getId() == R.id.withdraw_btn && withdrawModel != null && withdrawModel.allowWithdraw) {
            submit();
        }
    }

    public interface OnWithdrawClickListener {
        void onClicked(View v);
    }
}
