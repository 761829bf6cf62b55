package com.android.imageps.model;

/**
 * One step of the edit history. data is the picture path (ORI, COU_OUT), a PaintViewItem (PENCIL)
 * or an AIHistoryItem (RENDER).
 */
public class HistoryItem {

    public enum HistoryType {ORI, PENCIL, COU_OUT, RENDER}

    private final HistoryType type;
    private final Object data;

    public HistoryItem(HistoryType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public HistoryType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
