/*
 * Connects Goods2DActivity's views to its fields and routes the clicks of five of them to
 * onViewClicked through one shared debouncing listener. The constructor without a root looks views
 * up in the window's decor view. clickViews keeps the clickable views in an array so that unbind
 * can remove their listeners with a single loop. unbind clears every field it set, and a second
 * call throws.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.YViewPager;

/**
 * Binds the pager, the bottom tools and the buy button onto the activity and routes their clicks
 * to onViewClicked.
 */
public class Goods2DActivity_ViewBinding implements Unbinder {
  private Goods2DActivity target;

  /**
   * Built in the constructor; unbind depends on it to reach the views after their fields are
   * nulled.
   */
  private View[] clickViews;

  @UiThread
  public Goods2DActivity_ViewBinding(Goods2DActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Goods2DActivity_ViewBinding(final Goods2DActivity target, View source) {
    this.target = target;

    target.verticalviewpager = Utils.findRequiredViewAsType(source, R.id.verticalviewpager, "field 'verticalviewpager'", YViewPager.class);
    target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
    // Fields whose description also names onViewClicked are the ones later placed in clickViews.
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'", Button.class);
    target.relaMain = Utils.findRequiredViewAsType(source, R.id.rela_main, "field 'relaMain'", RelativeLayout.class);
    target.tvDiyNow = Utils.findRequiredViewAsType(source, R.id.tv_diy_now, "field 'tvDiyNow' and method 'onViewClicked'", TextView.class);
    target.tvAddPic = Utils.findRequiredViewAsType(source, R.id.tv_add_pic, "field 'tvAddPic' and method 'onViewClicked'", TextView.class);
    target.tvEditPic = Utils.findRequiredViewAsType(source, R.id.tv_edit_pic, "field 'tvEditPic' and method 'onViewClicked'", TextView.class);
    target.tvEditText = Utils.findRequiredViewAsType(source, R.id.tv_edit_text, "field 'tvEditText' and method 'onViewClicked'", TextView.class);
    clickViews = new View[]{target.tvAddPic, target.tvEditPic, target.tvEditText, target.btnRight, target.tvDiyNow};
    // Clicks are debounced before reaching onViewClicked.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // All five views share one listener instance, so its debounce covers taps spread across
    // different buttons.
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    Goods2DActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.verticalviewpager = null;
    target.linearBottom = null;
    target.btnRight = null;
    target.relaMain = null;
    target.tvDiyNow = null;
    target.tvAddPic = null;
    target.tvEditPic = null;
    target.tvEditText = null;

    // Runs before clickViews is nulled; the fields were already cleared, so the array is the only
    // path left to these views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
