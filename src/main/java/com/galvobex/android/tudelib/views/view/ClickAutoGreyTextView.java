package com.galvobex.android.tudelib.views.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that fades to grey while it is pressed.
 */
public class ClickAutoGreyTextView extends AppCompatTextView {

    public ClickAutoGreyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
