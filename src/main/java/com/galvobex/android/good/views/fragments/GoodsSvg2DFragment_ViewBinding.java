/*
 * Binds the views of GoodsSvg2DFragment by resource id and wires its click handlers, in the
 * pattern of ButterKnife's view binding. The constructor looks up each required view in the source
 * layout, casts it to the field's type and assigns it to the target. The button and the image also
 * get a DebouncingOnClickListener that forwards to target.onClick. unbind clears those fields and
 * listeners and can run only once.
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

public class GoodsSvg2DFragment_ViewBinding implements Unbinder {
  private GoodsSvg2DFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been nulled.
   */
  private View btn2DScaleView;

  private View imgSkuView;

  @UiThread
  public GoodsSvg2DFragment_ViewBinding(final GoodsSvg2DFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_2d_scale, "field 'btn2DSacle' and method 'onClick'");
    target.btn2DSacle = Utils.castView(view, R.id.btn_2d_scale, "field 'btn2DSacle'", Button.class);
    btn2DScaleView = view;
    // The debouncing listener filters rapid repeat clicks, so onClick is not invoked twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rela2DEditView = Utils.findRequiredViewAsType(source, R.id.relalayout_2d_edit, "field 'rela2DEditView'", RelativeLayout.class);
    target.relaSku = Utils.findRequiredViewAsType(source, R.id.rela_layout_sku, "field 'relaSku'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sku, "field 'imgSku' and method 'onClick'");
    target.imgSku = Utils.castView(view, R.id.img_sku, "field 'imgSku'", ImageView.class);
    imgSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearRightView = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'linearRightView'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_scroll_up, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSvg2DFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn2DSacle = null;
    target.rela2DEditView = null;
    target.relaSku = null;
    target.imgSku = null;
    target.linearRightView = null;
    target.textView = null;

    // Removing the listeners drops the anonymous classes that still refer to the fragment.
    btn2DScaleView.setOnClickListener(null);
    btn2DScaleView = null;
    imgSkuView.setOnClickListener(null);
    imgSkuView = null;
  }
}
