package com.galvobex.andorid.a3dengine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Base of the 3D view: holds the host's callbacks.
 */
public abstract class D3ViewAbs extends View {
    protected Initializer initializer;

    public D3ViewAbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Initializer initializer) {
        this.initializer = initializer;
    }

    public interface Initializer {
        /**
         * A clickable node was tapped.
         */
        void openEdit(String nodeName);

        /**
         * These texture files are not on the device yet.
         */
        void downloadTexture(D3View view, List<String> downloadList);

        void onScreenShotResult(Bitmap bitmap);
    }
}
