/*
 * ButterKnife view binding for the adapter's row holder. The constructor finds the name label and
 * the selection marker by id and assigns them to the holder. Both views are required, so a missing
 * or wrongly typed view fails at this point. unbind drops the target and clears both fields.
 */
package com.galvobex.android.good.views.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

public class ClothesBuyOneSkuSizeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ClothesBuyOneSkuSizeAdapter.MyViewHolder target;

    @UiThread
    public ClothesBuyOneSkuSizeAdapter$MyViewHolder_ViewBinding(ClothesBuyOneSkuSizeAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvSkuName = Utils.findRequiredViewAsType(source, R.id.tv_sku_name, "field 'tvSkuName'", TextView.class);
        target.llItemSelected = Utils.findRequiredViewAsType(source, R.id.ll_selectedItem, "field 'llItemSelected'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClothesBuyOneSkuSizeAdapter.MyViewHolder target = this.target;
        // A second unbind throws, because the target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSkuName = null;
        target.llItemSelected = null;
    }
}
