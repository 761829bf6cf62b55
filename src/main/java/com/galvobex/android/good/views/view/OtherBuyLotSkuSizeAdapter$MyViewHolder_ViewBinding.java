/*
 * Connects the five TextView fields of an adapter row holder to views in the row's layout, and
 * later clears them. The constructor looks up each view by id in the source view and fails if a
 * view is missing or is not a TextView. unbind nulls the same fields and works only once per
 * binding.
 */
package com.galvobex.android.good.views.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

public class OtherBuyLotSkuSizeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OtherBuyLotSkuSizeAdapter.MyViewHolder target;

  @UiThread
  public OtherBuyLotSkuSizeAdapter$MyViewHolder_ViewBinding(OtherBuyLotSkuSizeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tvSkuName'", TextView.class);
    target.tvSkuPrice = Utils.findRequiredViewAsType(source, R.id.tv_sku_price, "field 'tvSkuPrice'", TextView.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", TextView.class);
    // The plus button field is bound to the tv_plus id, while the minus button uses btn_sub.
    target.btnPlus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'btnPlus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherBuyLotSkuSizeAdapter.MyViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkuName = null;
    target.tvSkuPrice = null;
    target.btnSub = null;
    target.etCount = null;
    target.btnPlus = null;
  }
}
