/*
 * Carries one int title position, which is set in the constructor and can be changed later through
 * the setter.
 */
package com.galvobex.android.template.model;

public class TitleEvent {
    int titlePosition;

    public TitleEvent(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }
}
