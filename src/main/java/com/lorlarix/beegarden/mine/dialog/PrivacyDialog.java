/*
 * Shows a full-screen, non-cancelable privacy consent dialog whose text holds one tappable
 * agreement title, and reports agree, disagree and title taps through PrivacyCallback. onCreate
 * inflates the layout and binds the four text views with ButterKnife, then fills and styles them.
 * The dialog never dismisses itself: each callback gets the dialog and decides whether to close
 * it.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;

public class PrivacyDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private Context context;

    /**
     * May be null; every call through it is guarded, so taps then do nothing.
     */
    private PrivacyCallback callback;

    /**
     * onConfirm and onCancel get the dialog itself, so the handler can dismiss it or keep it open.
     */
    public interface PrivacyCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);

        void onLinkClick();
    }

    public PrivacyDialog(Context context, PrivacyCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy,null);
        setContentView(contentView);
        // Binding must come after setContentView and before any use of the text-view fields, which
        // stay null until then.
        ButterKnife.bind(this,contentView);
        Window window=getWindow();
        // A zero ARGB color is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses and outside touches are ignored, so the two buttons are the only way out.
        setCancelable(false);

        tvTitle.setText("亲爱的示例应用用户");

        String allText = "感谢您使用示例应用！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读《示例应用用户协议和隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。在使用App的过程中，我们基于您的授权会获取您的以下权限，您有权拒绝或取消授权：\n" +
                "\n" + "1.设备信息:使用设备验证码进行帐号安全和服务推送；\n" +
                "2.位置信息:优化服务和推荐信息；\n" + "3.相机、麦克风与存储:保存商品图片，聊天评论等";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(allText);
        // The span covers the bracketed agreement title; that exact title must stay inside
        // allText, since indexOf would return -1 and setSpan would throw.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (callback != null) {
                    callback.onLinkClick();
                }
            }
        }, allText.indexOf("《示例应用用户协议和隐私政策》"), allText.indexOf("《示例应用用户协议和隐私政策》")+ "《示例应用用户协议和隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(stringBuilder);
        // The color span goes on the same range as the click span, and the second setText shows
        // both spans together.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), allText.indexOf("《示例应用用户协议和隐私政策》"), allText.indexOf("《示例应用用户协议和隐私政策》")+ "《示例应用用户协议和隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(stringBuilder);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // LinkMovementMethod is the method left in effect; it both scrolls the text and routes
        // taps to the ClickableSpan, which the scrolling one alone would not do.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText("不同意");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("同意");

    }


    /**
     * Bound to both buttons; a view id outside the two cases falls through with no effect.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (callback != null) {
                    callback.onCancel(PrivacyDialog.this);
                }
                break;
            case R.id.tv_confirm:
                if (callback != null) {
                    callback.onConfirm(PrivacyDialog.this);
                }
                break;
        }
    }
}
