/*
 * Shows the account's customer-service number and lets the user change it. Clicking the change
 * view opens an input dialog filled in with the current number. A confirmed value that
 * PathValidator does not reject is sent to the server: the request runs on an IO thread and its
 * callbacks run on the main thread. A wait dialog stays up while the request is pending. The
 * displayed number changes only when StatusCodeChecker accepts the response flag.
 */
package com.lorlarix.beegarden.mine.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.localalbum.common.PathValidator;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.InputDialog;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KefuSettingActivity extends BaseSearchActivity {

    @BindView(R.id.number)
    TextView tvNumber;

    private ImageView backButton;
    private TextView titleView;

    @Override
    public int getContentView() {
        return R.layout.activity_kefu_setting;
    }

    @Override
    public void initView() {
        // Binding has to happen before tvNumber is read below, because the field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);

        initToolBar(getTitle().toString());

        // Starts with the kefu value held in the cached account info. The server is not asked for
        // it here.
        tvNumber.setText(AccountManager.getInstance().getAccountInfo().kefu);
    }

    @OnClick({R.id.change})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change) { // 修改号码
            // Despite its name, this call opens the edit dialog rather than closing anything.
            dismissDialogs();
        }
    }

    private void dismissDialogs() {
        // The dialog is filled in with the shown number. An empty string is used when the text
        // view returns null text. Cancel does nothing.
        InputDialog.newInstance(this, getString(R.string.edit), getString(R.string.kefu_hint),
                tvNumber.getText() != null ? tvNumber.getText().toString() : "",
                getString(R.string.ok), getString(R.string.cancel),
                new InputDialog.InputCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String text) {
                        // Text is submitted only when PathValidator.isInvalid returns false;
                        // otherwise nothing is sent.
                        if (!PathValidator.isInvalid(text)) {
                            saveSearchHistory(text);
                        }
                    }
                }
        ).show(getFragmentManager(), "");
    }

    /**
     * Sends the new number together with the current account's auth token. On success the typed
     * text, not a value from the server, becomes the shown number.
     */
    private void saveSearchHistory(final String searchText) {
        showWaitDialog(getString(R.string.submitting));
        // subscribeOn moves the network call onto the IO scheduler. observeOn makes sure the
        // callbacks below touch views on the main thread.
        HttpClientFactory.createDefaultService(this)
                .updateKefu(AccountManager.getInstance().getAccount().auth_token, searchText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unknown-host failures show the no-network message; any other error shows
                        // the submit error message.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.submit_error));
                        }
                        // The wait dialog is closed on the error path here and on the onNext path.
                        // onCompleted does nothing, so a stream that completes without emitting
                        // would leave the dialog open.
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(BaseResponse searchResponse) {
                        handleResponse(searchResponse);
                    }

                    // A null response counts as a submit failure. An accepted flag shows the
                    // server message and updates tvNumber. Any other flag passes flag, message,
                    // status and desc to handleToast.
                    private void handleResponse(BaseResponse searchResponse) {
                        dismissWaitDialog();
                        if (searchResponse == null) {
                            showToast(getString(R.string.submit_error));
                        } else {
                            if (StatusCodeChecker.isExpectedCode(searchResponse.flag)) {
                                showToast(searchResponse.message);
                                tvNumber.setText(searchText);
                            } else {
                                handleToast(searchResponse.flag, searchResponse.message,
                                        searchResponse.status, searchResponse.desc);
                            }

                        }
                    }
                });
    }

    /**
     * Finds the toolbar in the current layout. initToolBar uses it and stops early if it returns
     * null.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    public void initToolBar(String titleString) {
        View toolbar = initState();
        if (toolbar == null) {
            return;
        }
        // On API 19 and above, the toolbar's top padding is set to the status bar height. Its
        // other padding is set to zero.
        if (Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        backButton = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        // The back and title views are both optional: a layout without them just skips that part
        // of the setup.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's back button acts the same as the system back action.
                    onBackPressed();
                }
            });
        }
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(titleString);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
    }
}
