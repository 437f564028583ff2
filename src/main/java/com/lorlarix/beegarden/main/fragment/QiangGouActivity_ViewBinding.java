/*
 * ButterKnife binding for QiangGouActivity: the constructor looks up the pager and the indicator
 * in the given root view and writes them into the activity's fields, and unbind clears them again.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QiangGouActivity_ViewBinding implements Unbinder {
    private QiangGouActivity target;

    @UiThread
    public QiangGouActivity_ViewBinding(QiangGouActivity target, View source) {
        this.target = target;

        // Throws if the ID is missing or the view has another type, naming the field in the
        // message.
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.magicIndicatorRush = Utils.findRequiredViewAsType(source, R.id.magic_indicator_rush, "field 'magicIndicatorRush'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QiangGouActivity target = this.target;
        // A second unbind throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpContent = null;
        target.magicIndicatorRush = null;
    }
}
