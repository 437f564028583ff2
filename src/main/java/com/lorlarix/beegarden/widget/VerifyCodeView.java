/*
 * A six-slot verification-code input. A cursorless EditText receives the typing, and
 * afterTextChanged mirrors the text into six TextViews. It highlights the underline under the last
 * entered character, posts a LoginCodeEvent and hides the keyboard when six characters are
 * present, and reports complete or incomplete to an optional listener. content keeps the latest
 * text for getEditContent.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.event.LoginCodeEvent;
import com.lorlarix.beegarden.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeView extends RelativeLayout {
    /**
     * Arrays and loops are sized by this value, but the lookups below fill exactly six slots, so
     * it has to stay at six.
     */
    private static int codeLength = 6;

    private Context context;

    private EditText editText;

    private String content;

    private TextView[] digitViews;

    private View[] bottomLines;

    public VerifyCodeView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_verify_code, this);
        this.context = context;

        digitViews = new TextView[codeLength];
        digitViews[0] = (TextView) findViewById(R.id.tv_0);
        digitViews[1] = (TextView) findViewById(R.id.tv_1);
        digitViews[2] = (TextView) findViewById(R.id.tv_2);
        digitViews[3] = (TextView) findViewById(R.id.tv_3);
        digitViews[4] = (TextView) findViewById(R.id.tv_4);
        digitViews[5] = (TextView) findViewById(R.id.tv_5);

        bottomLines = new View[codeLength];
        bottomLines[0] = findViewById(R.id.bottom0);
        bottomLines[1] = findViewById(R.id.bottom1);
        bottomLines[2] = findViewById(R.id.bottom2);
        bottomLines[3] = findViewById(R.id.bottom3);
        bottomLines[4] = findViewById(R.id.bottom4);
        bottomLines[5] = findViewById(R.id.bottom5);

        editText = (EditText) findViewById(R.id.edit_text_view);
        // The cursor is hidden because the typed characters are shown in the digit TextViews.
        editText.setCursorVisible(false);

        bindTextWatcher();
    }

    private void bindTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = editText.getText().toString();
                // True only at exactly six characters, so the event is posted when the sixth
                // character arrives and not again while the length stays above six.
                if ((content.length() - 1) == 5) {
                    EventBus.getDefault().post(new LoginCodeEvent(content));
                    KeyboardUtils.hideKeyboard(editText, context);
                }


                // Example: for "123" underline 2 gets colour c50 and the other five get editColor;
                // empty text resets all six to editColor.
                for (int i = 0; i < codeLength; i++) {
                    if (content.length() > 0) {
                        if (i == content.length() - 1) {
                            bottomLines[content.length() - 1].setBackgroundColor(getResources().getColor(R.color.c50));
                        } else {
                            bottomLines[i].setBackgroundColor(getResources().getColor(R.color.editColor));
                        }
                    } else {
                        bottomLines[i].setBackgroundColor(getResources().getColor(R.color.editColor));
                    }
                }

                if (inputCompleteListener != null) {
                    // Six or more characters count as complete; fewer, including an empty field
                    // after deletion, report incomplete.
                    if (content.length() >= codeLength) {
                        inputCompleteListener.onComplete();
                    } else {
                        inputCompleteListener.onIncomplete();
                    }
                }

                // Each slot shows its character or is cleared; characters past the sixth are not
                // displayed.
                for (int i = 0; i < codeLength; i++) {
                    if (i < content.length()) {
                        digitViews[i].setText(String.valueOf(content.charAt(i)));
                    } else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    /**
     * Returns null until the text has changed at least once.
     */
    public String getEditContent() {
        return content;
    }

    private OnInputCompleteListener inputCompleteListener;

    public interface OnInputCompleteListener {
        void onComplete();

        void onIncomplete();
    }

    public void setInputCompleteListener(OnInputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
