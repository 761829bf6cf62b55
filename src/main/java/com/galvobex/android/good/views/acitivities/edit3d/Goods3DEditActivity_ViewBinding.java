/*
 * Connects views from the activity's layout to its fields and click handler, and takes them away
 * again. The constructor looks up each view under the given source, stores three of them on the
 * activity and gives one shared debouncing listener to four clickable views. unbind clears those
 * fields and listeners, and it may run only once per binding.
 */
package com.galvobex.android.good.views.acitivities.edit3d;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

/**
 * Binds the done button, the edit canvas and the overlay parent onto the activity and routes the
 * done and tool clicks to onViewClicked.
 */
public class Goods3DEditActivity_ViewBinding implements Unbinder {
  private Goods3DEditActivity target;

  private View[] clickViews;

  @UiThread
  public Goods3DEditActivity_ViewBinding(Goods3DEditActivity target) {
    // This form searches the whole window, so the activity's content view must already be set when
    // it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Goods3DEditActivity_ViewBinding(final Goods3DEditActivity target, View source) {
    this.target = target;

    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnRight' and method 'onViewClicked'", Button.class);
    target.rela2DEditView = Utils.findRequiredViewAsType(source, R.id.rela_2d_edit_view, "field 'rela2DEditView'", RelativeLayout.class);
    target.relaMain = Utils.findRequiredViewAsType(source, R.id.rela_main, "field 'relaMain'", RelativeLayout.class);
    // btnRight is both a stored field and a click target; the three tool views get the listener
    // but are not stored.
    clickViews = new View[]{target.btnRight,
        Utils.findRequiredView(source, R.id.tv_add_pic, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_edit_pic, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_edit_text, "method 'onViewClicked'")};
    // Clicks are debounced before reaching onViewClicked.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this handler, so onViewClicked must tell them apart by the view it
        // is given.
        target.onViewClicked(p0);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    Goods3DEditActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRight = null;
    target.rela2DEditView = null;
    target.relaMain = null;

    // The listeners are removed before the array is cleared, since this loop still needs
    // clickViews.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
