/*
 * Shows a hongbao dialog with the avatar and nickname from a KoulingResponse and lets the user
 * open it. newInstance stores the response as JSON in the fragment arguments, and onCreateView
 * parses it back, takes its context from the activity and starts in the closed layout. Opening
 * while logged in sends an addMoney request off the main thread; a successful reply swaps to the
 * opened layout with the amount and plays a sound, while a failure shows the server message.
 * Opening while logged out saves the response's code and starts the login check instead of
 * requesting.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.model.rsp.HongbaoKlResponse;
import com.lorlarix.beegarden.model.rsp.KoulingResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordHongbaoDialog extends DialogFragment{

    private Context context;
    private Uri ringtoneUri;
    private KoulingResponse response;

    /**
     * response is kept in the arguments, so a dialog the system recreates shows it again.
     * response.data must be non-null, since onCreateView reads it directly.
     */
    public static PasswordHongbaoDialog newInstance(Context context,KoulingResponse response){
        PasswordHongbaoDialog dialog = new PasswordHongbaoDialog();
        Bundle args = new Bundle();
        args.putString("response", new Gson().toJson(response));
        dialog.setArguments(args);
        // Used only until onCreateView replaces it with the activity, which is also the sole
        // source after the system recreates the dialog.
        dialog.context = context;
        return dialog;
    }

    private void initRingtoneUri() {
        // Builds an android.resource URI from the package name and the raw sound id, which
        // RingtoneManager can play.
        ringtoneUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mission);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The arguments must be present, as newInstance sets them; a dialog built any other way
        // fails here.
        response = new Gson().fromJson(getArguments().getString("response"), KoulingResponse.class);
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_ps_hongbao,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.dimAmount = 0.3f;
        window.setAttributes(winParams);
        final RelativeLayout normalLayout = (RelativeLayout) view.findViewById(R.id.ll_normal);
        TextView nameText = (TextView) view.findViewById(R.id.name_ps);
        RelativeLayout buttonLayout = (RelativeLayout) view.findViewById(R.id.ll_btn_open);
        final RelativeLayout openLayout = (RelativeLayout) view.findViewById(R.id.ll_open);

        RelativeLayout goHbLayout  = (RelativeLayout) view.findViewById(R.id.rl_goHb);
        final TextView incomesText = (TextView) view.findViewById(R.id.tv_incomes);


        SimpleDraweeView headPs = (SimpleDraweeView) view.findViewById(R.id.head_ps);
        // Every view creation starts closed: the normal layout shows and the opened one is hidden.
        normalLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        headPs.setImageURI(response.data.heard);
        nameText.setText(response.data.nickname);

        goHbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的红包界面
                Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                intent.putExtra("title","口令红包");
                // The page address comes from ApiUrls for the given path; the dialog then closes.
                intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUid("app/page/redPacket"));
                startActivity(intent);
                dismiss();
            }
        });


        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in: request now and let the reply switch the layouts. Otherwise the code
                // goes into preferences under that key and checkLogin is called; nothing in this
                // handler repeats the request afterwards.
                if(AccountManager.getInstance().isLoggedIn()){
                    requestHongbao(normalLayout,openLayout,incomesText);
                } else {
                    Preferences.putString("ewcommondphone",response.data.code);
                    AccountManager.getInstance().checkLogin(getActivity());
                }
            }
        });

        // Root taps and the close icon both just dismiss, without any request.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    private void requestHongbao(final RelativeLayout normalLayout, final RelativeLayout openLayout, final TextView incomesText){
        // Sends the response's text with the account uid; it is only called after isLoggedIn
        // returned true.
        HttpClientFactory.createDefaultService(getActivity())
                .addMoney(response.data.text,AccountManager.getInstance().getAccount().uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HongbaoKlResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown host shows a message; any other error is dropped and the
                        // layouts stay as they were.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, context.getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(HongbaoKlResponse response) {
                        // Here response is the server reply, shadowing the field; isExpectedCode
                        // on its flag picks success or failure.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            // 领取成功，显示金额并播放提示音
                            incomesText.setText(response.data.amount);
                            normalLayout.setVisibility(View.GONE);
                            openLayout.setVisibility(View.VISIBLE);
                            // The sound URI is built on the first success and reused afterwards.
                            if (ringtoneUri == null) {
                                initRingtoneUri();
                            }
                            Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                            ringtone.play();
                        } else {
                            CustomToast.showLong(context, response.message);
                            // Failure restores the closed layout so opening can be tried again.
                            normalLayout.setVisibility(View.VISIBLE);
                            openLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
