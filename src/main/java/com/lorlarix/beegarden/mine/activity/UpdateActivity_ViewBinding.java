/*
 * Binds UpdateActivity's four view fields to the layout. It routes clicks on the update row and on
 * the browser-download button to the activity's onClick, which tells them apart by id. unbind
 * clears the fields and both listeners, and throws if it is called twice.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.SettingItemView;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View viewUpdate;

  private View viewBrowDownload;

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.sivVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'sivVersion'", SettingItemView.class);
    // The update row is both a field and a click source, so it is looked up once as a plain View
    // for the listener and then cast to SettingItemView for the field.
    view = Utils.findRequiredView(source, R.id.update, "field 'sivUpdate' and method 'onClick'");
    target.sivUpdate = Utils.castView(view, R.id.update, "field 'sivUpdate'", SettingItemView.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersionMsg = Utils.findRequiredViewAsType(source, R.id.version_msg, "field 'tvVersionMsg'", TextView.class);
    target.llBrowLayout = Utils.findRequiredViewAsType(source, R.id.brow_layout, "field 'llBrowLayout'", LinearLayout.class);
    // The download button has no field in the activity; its reference is kept only so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.brow_download, "method 'onClick'");
    viewBrowDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes a later unbind fail at the check above instead
    // of repeating the work.
    this.target = null;

    target.sivVersion = null;
    target.sivUpdate = null;
    target.tvVersionMsg = null;
    target.llBrowLayout = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewBrowDownload.setOnClickListener(null);
    viewBrowDownload = null;
  }
}
