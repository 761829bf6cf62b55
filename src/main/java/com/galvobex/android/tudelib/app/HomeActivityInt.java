package com.galvobex.android.tudelib.app;

/**
 * Implemented by the home activity so that pages hosted in it can switch its tabs.
 */
public interface HomeActivityInt {

    /**
     * Shows the mall tab.
     */
    void activeMall();
}
