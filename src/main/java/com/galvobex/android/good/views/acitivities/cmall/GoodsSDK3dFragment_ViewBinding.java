/*
 * Binds GoodsSDK3dFragment's four view fields from the inflated layout and routes taps on the sku
 * image to its onClick through a listener that drops rapid repeat clicks. unbind clears those
 * fields and that listener so the fragment no longer holds the views.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvobex.android.good.R;

public class GoodsSDK3dFragment_ViewBinding implements Unbinder {
    private GoodsSDK3dFragment target;

    /**
     * Keeps the clicked view so unbind can detach its listener.
     */
    private View view2131689784;

    @UiThread
    public GoodsSDK3dFragment_ViewBinding(final GoodsSDK3dFragment target, View source) {
        this.target = target;

        View view;
        target.rela3DView = Utils.findRequiredViewAsType(source, R.id.rela_webview_parent, "field 'rela3DView'", RelativeLayout.class);
        target.tvGoodsInfoSlied = Utils.findRequiredViewAsType(source, R.id.tv_goods_info_slide, "field 'tvGoodsInfoSlied'", TextView.class);
        target.relaSku = Utils.findRequiredViewAsType(source, R.id.rela_layout_sku, "field 'relaSku'", RelativeLayout.class);
        // Looked up as a plain View first because it serves both the imgSku field and the click
        // binding; a missing id makes the lookup throw.
        view = Utils.findRequiredView(source, R.id.img_sku, "field 'imgSku' and method 'onClick'");
        target.imgSku = Utils.castView(view, R.id.img_sku, "field 'imgSku'", ImageView.class);
        view2131689784 = view;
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
        GoodsSDK3dFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rela3DView = null;
        target.tvGoodsInfoSlied = null;
        target.relaSku = null;
        target.imgSku = null;

        view2131689784.setOnClickListener(null);
        view2131689784 = null;

    }
}
