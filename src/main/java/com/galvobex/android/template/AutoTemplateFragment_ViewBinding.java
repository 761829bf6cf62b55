/*
 * ButterKnife binding for the fragment: construction finds rcv_images in the given view and
 * assigns it to rcvImages, failing if that view is absent or of another type. unbind clears the
 * field and the target, and a second unbind throws IllegalStateException.
 */
package com.galvobex.android.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AutoTemplateFragment_ViewBinding implements Unbinder {
    private AutoTemplateFragment target;

    @UiThread
    public AutoTemplateFragment_ViewBinding(AutoTemplateFragment target, View source) {
        this.target = target;

        target.rcvImages = Utils.findRequiredViewAsType(source, R.id.rcv_images, "field 'rcvImages'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoTemplateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvImages = null;
    }
}
