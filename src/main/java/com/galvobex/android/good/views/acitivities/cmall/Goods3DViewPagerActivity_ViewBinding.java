/*
 * Binds the activity's view fields in the ButterKnife pattern: the constructor finds the vertical
 * pager and the buy button in the given root, the window's decor view by default. It stores them
 * on the target and routes debounced clicks to onViewClicked. unbind reverses this by clearing
 * both fields and the click listener, and it can run only once, since a second call finds target
 * null and throws.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.YViewPager;

public class Goods3DViewPagerActivity_ViewBinding implements Unbinder {
  private Goods3DViewPagerActivity target;

  private View btnSaveView;

  @UiThread
  public Goods3DViewPagerActivity_ViewBinding(Goods3DViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Goods3DViewPagerActivity_ViewBinding(final Goods3DViewPagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.verticalviewpager, "field 'verticalViewPager'", YViewPager.class);
    // One lookup serves both the field and the click handler, and the view is kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_save, "field 'btnRight'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Goods3DViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalViewPager = null;
    target.btnRight = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
