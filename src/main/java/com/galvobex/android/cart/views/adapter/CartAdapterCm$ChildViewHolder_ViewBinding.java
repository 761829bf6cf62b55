/*
 * Looks up each view of a cart child row inside the inflated source view by resource id and stores
 * it in the matching field of a CartAdapterCm.ChildViewHolder. unbind later sets those same fields
 * back to null. The constructor fills the holder once, and unbind may run only once after it,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.galvobex.android.cart.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvobex.android.cart.R;

public class CartAdapterCm$ChildViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. It stays set until unbind, and null afterwards marks the
     * bindings as cleared.
     */
    private CartAdapterCm.ChildViewHolder target;

    @UiThread
    public CartAdapterCm$ChildViewHolder_ViewBinding(CartAdapterCm.ChildViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id in source and casts the view to the given class.
        // The quoted field name only labels the error raised when the view is absent.
        target.cbCartItem = Utils.findRequiredViewAsType(source, R.id.cb_cart_item, "field 'cbCartItem'", CheckBox.class);
        target.ivCrying = Utils.findRequiredViewAsType(source, R.id.iv_crying, "field 'ivCrying'", ImageView.class);
        target.sdvCartItem = Utils.findRequiredViewAsType(source, R.id.sdv_cart_item, "field 'sdvCartItem'", ImageView.class);
        target.tvCartTittle = Utils.findRequiredViewAsType(source, R.id.tv_cart_tittle, "field 'tvCartTittle'", TextView.class);
        target.tvCartItemSize = Utils.findRequiredViewAsType(source, R.id.tv_cart_item_size, "field 'tvCartItemSize'", TextView.class);
        target.tvCartItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_cart_item_price, "field 'tvCartItemPrice'", TextView.class);
        target.tvCartItemQty = Utils.findRequiredViewAsType(source, R.id.tv_cart_item_qty, "field 'tvCartItemQty'", TextView.class);
        target.rlCanSellStatue = Utils.findRequiredViewAsType(source, R.id.rl_can_sell_statue, "field 'rlCanSellStatue'", RelativeLayout.class);
        target.tvPhotoService = Utils.findRequiredViewAsType(source, R.id.tv_photo_service, "field 'tvPhotoService'", TextView.class);
        target.rlPhotoService = Utils.findRequiredViewAsType(source, R.id.rl_photo_service, "field 'rlPhotoService'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", ConstraintLayout.class);
        // The two quantity buttons are looked up without a type and stored as plain View, which
        // matches the holder's View fields.
        target.btnSubtract = Utils.findRequiredView(source, R.id.btn_subtract, "field 'btnSubtract'");
        target.btnPlus = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared, so a repeated
        // unbind fails at the null check instead of clearing twice.
        CartAdapterCm.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbCartItem = null;
        target.ivCrying = null;
        target.sdvCartItem = null;
        target.tvCartTittle = null;
        target.tvCartItemSize = null;
        target.tvCartItemPrice = null;
        target.tvCartItemQty = null;
        target.rlCanSellStatue = null;
        target.tvPhotoService = null;
        target.rlPhotoService = null;
        target.llContent = null;
        target.btnSubtract = null;
        target.btnPlus = null;
    }
}
