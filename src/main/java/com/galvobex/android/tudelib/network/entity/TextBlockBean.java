package com.galvobex.android.tudelib.network.entity;

/**
 * Text of one chip in TextBlocksView.
 */
public class TextBlockBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
