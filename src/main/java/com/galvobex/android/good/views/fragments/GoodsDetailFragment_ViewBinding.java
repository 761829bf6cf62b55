/*
 * Attaches two views from the fragment's layout to its fields and clears them on unbind. Only the
 * two-argument constructor exists, so the caller passes the root view to search, and no listeners
 * are set.
 */
package com.galvobex.android.good.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

/**
 * Binds the detail image list and its touch-eating overlay onto the fragment.
 */
public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  @UiThread
  public GoodsDetailFragment_ViewBinding(GoodsDetailFragment target, View source) {
    this.target = target;

    target.mGoodsRecycleView = Utils.findRequiredViewAsType(source, R.id.goods_fg_rv_goods_detail, "field 'mGoodsRecycleView'", RecyclerView.class);
    // This view is bound as a plain View, with no type check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsRecycleView = null;
    target.view = null;
  }
}
