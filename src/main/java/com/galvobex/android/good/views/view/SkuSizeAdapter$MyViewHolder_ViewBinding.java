/*
 * Looks up the sku row holder's five TextView fields in the inflated row by resource id and
 * assigns them in the constructor; unbind() nulls them again and can succeed only once per binder.
 */
package com.galvobex.android.good.views.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

public class SkuSizeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SkuSizeAdapter.MyViewHolder target;

  @UiThread
  public SkuSizeAdapter$MyViewHolder_ViewBinding(SkuSizeAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the quoted text
    // names the field in that error.
    target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tvSkuName'", TextView.class);
    target.tvSkuPrice = Utils.findRequiredViewAsType(source, R.id.tv_sku_price, "field 'tvSkuPrice'", TextView.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", TextView.class);
    target.btnPlus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'btnPlus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuSizeAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkuName = null;
    target.tvSkuPrice = null;
    target.btnSub = null;
    target.etCount = null;
    target.btnPlus = null;
  }
}
