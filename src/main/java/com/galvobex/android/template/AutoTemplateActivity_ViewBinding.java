/*
 * Binds the activity's tabs field: the constructor looks up template_tabs in the given root view
 * (the window's decor view by default) and assigns it, and unbind clears the field and the target.
 */
package com.galvobex.android.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AutoTemplateActivity_ViewBinding implements Unbinder {
  private AutoTemplateActivity target;

  @UiThread
  public AutoTemplateActivity_ViewBinding(AutoTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoTemplateActivity_ViewBinding(AutoTemplateActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.template_tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoTemplateActivity target = this.target;
    // A second unbind call throws, because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
  }
}
