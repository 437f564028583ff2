/*
 * Supplies the dialog_bottom_share layout to BaseBottomDialog and adds no view setup of its own.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.view.View;

import com.lorlarix.beegarden.R;

public class ShareBottomDialog extends BaseBottomDialog {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_share;
    }

    @Override
    public void initView(View dialogView) {

    }
}
