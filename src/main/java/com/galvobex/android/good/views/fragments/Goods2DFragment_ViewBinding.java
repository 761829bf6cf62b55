/*
 * Connects Goods2DFragment's bound fields to views found in the inflated layout and routes clicks
 * on the SKU image and the scale button to its onClick; unbind reverses all of this.
 */
package com.galvobex.android.good.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

public class Goods2DFragment_ViewBinding implements Unbinder {
  private Goods2DFragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View view2131689784;

  private View view2131689790;

  @UiThread
  public Goods2DFragment_ViewBinding(final Goods2DFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the view is missing or of the wrong
    // type.
    target.rela2DEditView = Utils.findRequiredViewAsType(source, R.id.relalayout_2d_edit, "field 'rela2DEditView'", RelativeLayout.class);
    target.relaSku = Utils.findRequiredViewAsType(source, R.id.rela_layout_sku, "field 'relaSku'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sku, "field 'imgSku' and method 'onClick'");
    target.imgSku = Utils.castView(view, R.id.img_sku, "field 'imgSku'", ImageView.class);
    view2131689784 = view;
    // Debounced listener that collapses rapid repeated taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearRightView = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'linearRightView'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_scroll_up, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_2d_scale, "field 'btn2DSacle' and method 'onClick'");
    target.btn2DSacle = Utils.castView(view, R.id.btn_2d_scale, "field 'btn2DSacle'", Button.class);
    view2131689790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Goods2DFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment stops holding the views.
    target.rela2DEditView = null;
    target.relaSku = null;
    target.imgSku = null;
    target.linearRightView = null;
    target.textView = null;
    target.btn2DSacle = null;

    view2131689784.setOnClickListener(null);
    view2131689784 = null;
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
  }
}
