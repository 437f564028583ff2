/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout, and clears
 * them again. The constructor fills all five fields; unbind sets them back to null and can run
 * only once per binding.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MyIntegralFragment_ViewBinding implements Unbinder {
  private MyIntegralFragment target;

  @UiThread
  public MyIntegralFragment_ViewBinding(MyIntegralFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.titleTv1, "field 'titleTv1'", TextView.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.titleTv2, "field 'titleTv2'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
    target.constraintLayout = Utils.findRequiredView(source, R.id.constraintLayout, "field 'constraintLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralFragment target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv1 = null;
    target.titleTv2 = null;
    target.recyclerView = null;
    target.viewError = null;
    target.constraintLayout = null;
  }
}
