/*
 * An image view that darkens itself while pressed and drops the tint on release.
 */
package com.galvobex.android.tudelib.views.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that turns grey while it is pressed.
 */
public class ClickAutoGreyImageView extends AppCompatImageView {

    public ClickAutoGreyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // MULTIPLY with Color.GRAY, which is 0x88 per channel, scales each channel to about
            // 53%, so white shows as 0x888888.
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }
}
