/*
 * Shows a popup form where the user enters a name and an account to withdraw a balance that is
 * passed in at construction. The constructor stores the balance and type, inflates the layout,
 * wires the button and then sets up the window. A click on the button runs submit, which checks
 * the balance and both inputs before requestWithdraw sends the request. The type picks which of
 * two service calls is made. The button stays disabled while a request is in flight, any failure
 * re-enables it, and success dismisses the popup.
 */
package com.lorlarix.beegarden.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawMethodPopup extends PopupWindow implements android.view.View.OnClickListener {

    TextView withdrawButton;
    ClearEditText nameInput;
    ClearEditText accountInput;
    private View contentView;
    private OnMethodClickListener clickListener;
    /**
     * Starts at 1 and is never changed in this class, so submit always validates both inputs and
     * every request sends withdraw type 1.
     */
    private int withdrawType = 1;
    /**
     * Picks the endpoint in requestWithdraw: 0 and 1 each map to a service call, and any other
     * value makes requestWithdraw return without sending a request.
     */
    private int methodType;
    /**
     * Used both for the button label and for the zero check in submit.
     */
    private double balance;
    private Activity activity;

    public WithdrawMethodPopup(Activity activity, double balance, int type) {
        super(activity);
        this.activity = activity;
        this.methodType = type;
        this.balance = balance;
        // bindViews reads balance to build the button label, so balance must be assigned before
        // this call or the label would read 0.0.
        bindViews(activity);
        setupWindow();

    }


    @SuppressLint({"InlinedApi", "WrongConstant"})
    private void setupWindow() {
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable so that the two text fields can take keyboard input while the popup is shown.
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
        withdrawButton.setOnClickListener(this);
        // The %s conversion formats the double directly, so a balance of 12.5 shows as 12.5 and a
        // balance of 0 shows as 0.0.
        withdrawButton.setText(String.format("提现%s元", balance));
    }

    private void requestWithdraw(String name, String accountNumber) {
        // Disabled so that repeated taps cannot send duplicate requests; every outcome except
        // success re-enables it.
        withdrawButton.setEnabled(false);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only an unknown-host failure shows the no-network message; other errors just
                // re-enable the button silently.
                if (e instanceof UnknownHostException) {
                    ToastUtil.showLong(activity, activity.getString(R.string.no_network));
                }
                withdrawButton.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (response == null) {
                    withdrawButton.setEnabled(true);
                    ToastUtil.showLong(activity, "操作失败");
                } else if (StatusCodeChecker.isExpectedCode(response.flag)) {
                    ToastUtil.showLong(activity, activity.getString(R.string.postal_msg));
                    WithdrawMethodPopup.this.dismiss();
                } else {
                    // Any other flag shows the server's own message text and lets the user retry.
                    ToastUtil.showLong(activity, response.message);
                    withdrawButton.setEnabled(true);
                }


            }
        };
        // The request is subscribed on the IO scheduler and observed on the main thread, so the
        // subscriber can touch views and show toasts.
        Observable<BaseResponse> observable;
        // the method type selects which withdraw endpoint is called
        switch (methodType) {
            case 0:
                observable = HttpClientFactory
                        .createDefaultService(activity)
                        .submitHtmlWithdraw(AccountManager.getInstance().getAccount().auth_token, withdrawType, name, accountNumber);
                break;
            case 1:
                observable = HttpClientFactory
                        .createDefaultService(activity)
                        .activityWithdraw(AccountManager.getInstance().getAccount().auth_token, withdrawType, name, accountNumber);
                break;
            default:
                return;
        }
        //提现
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Checks the balance first, then the inputs, and only then hands the trimmed-free raw texts to
     * requestWithdraw; a balance of 0 or below only shows the no-balance toast.
     */
    private void submit() {
        if (balance > 0) {

            // These empty strings are what would be sent if withdrawType were 0, since validation
            // is skipped in that case.
            String name = "";
            String accountNumber = "";
            if (withdrawType != 0) {

                // A null or empty field stops the submit with a toast, before the button is
                // disabled or any request is made.
                if (nameInput.getText() == null || TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtil.showLong(activity, "姓名不能为空");
                    return;
                }
                if (accountInput.getText() == null || TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtil.showLong(activity, "账号不能为空");
                    return;
                }
                name = nameInput.getText().toString();
                accountNumber = accountInput.getText().toString();
            }

            requestWithdraw(name, accountNumber);
        } else {
            ToastUtil.showLong(activity, activity.getString(R.string.no_balance));
        }

    }

    /**
     * Only delegates to PopupWindow, so the success path in requestWithdraw and outside touches
     * close the popup the same way.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The optional listener is notified of every click first; only a click on the withdraw button
     * goes on to submit.
     */
    @Override
    public void onClick(View v) {

        if (clickListener != null) {
            clickListener.onClicked(v);
        }
        if (v.getId() == R.id.withdraw_btn) {
            submit();

        }
    }

    public interface OnMethodClickListener {
        void onClicked(View v);
    }
}
