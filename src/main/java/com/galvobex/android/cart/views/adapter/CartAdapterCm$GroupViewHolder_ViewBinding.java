/*
 * Fills a CartAdapterCm.GroupViewHolder with the seller-header views of one inflated group row,
 * finding each by resource id and casting it to its declared type. unbind nulls the same fields.
 * Each binding can be cleared only once: after the first unbind, target is null and a further call
 * throws IllegalStateException.
 */
package com.galvobex.android.cart.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.cart.R;

public class CartAdapterCm$GroupViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null means the views were already released.
     */
    private CartAdapterCm.GroupViewHolder target;

    @UiThread
    public CartAdapterCm$GroupViewHolder_ViewBinding(CartAdapterCm.GroupViewHolder target, View source) {
        this.target = target;

        // The lookups cover both halves of the row: the seller header (llCartMain with its
        // checkbox, name button, arrow and icon) and the clear bar (rlClear with tvClearGoods).
        // The adapter shows one half or the other.
        target.cbCartGroup = Utils.findRequiredViewAsType(source, R.id.cb_cart_group, "field 'cbCartGroup'", CheckBox.class);
        target.btnItemCartUser = Utils.findRequiredViewAsType(source, R.id.btn_item_cart_user, "field 'btnItemCartUser'", Button.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.sdvCartUser = Utils.findRequiredViewAsType(source, R.id.sdv_cart_user, "field 'sdvCartUser'", ImageView.class);
        target.llCartMain = Utils.findRequiredViewAsType(source, R.id.ll_cart_main, "field 'llCartMain'", LinearLayout.class);
        target.tvClearGoods = Utils.findRequiredViewAsType(source, R.id.tv_clear_goods, "field 'tvClearGoods'", TextView.class);
        target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and nulls the field before touching the views so a second unbind hits the
        // IllegalStateException.
        CartAdapterCm.GroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbCartGroup = null;
        target.btnItemCartUser = null;
        target.ivArrow = null;
        target.sdvCartUser = null;
        target.llCartMain = null;
        target.tvClearGoods = null;
        target.rlClear = null;
    }
}
