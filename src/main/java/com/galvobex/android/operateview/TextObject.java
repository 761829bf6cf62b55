package com.galvobex.android.operateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text layer: the text is drawn with its typeface, colour and textSize into the layer's bitmap,
 * so it moves, scales and rotates like an image. Setters only store; commit() draws again.
 */
public class TextObject extends ImageObject {

    private static final float DEFAULT_TEXT_SIZE = 60f;

    /**
     * Size in pixels the bitmap is drawn at; the shown size is textSize * getScale().
     */
    public float textSize = DEFAULT_TEXT_SIZE;
    private String text;
    private int color = Color.BLACK;
    private String fontTypeName = "";
    private Typeface typeface = Typeface.DEFAULT;

    public TextObject(Context context, String text, int x, int y, Bitmap rotateBm, Bitmap deleteBm,
                      ImageObject.OnSelect onSelect) {
        super(drawText(text, Color.BLACK, DEFAULT_TEXT_SIZE, Typeface.DEFAULT), x, y, rotateBm, deleteBm, onSelect, "");
        this.text = text;
        setCenter();
    }

    private static Bitmap drawText(String text, int color, float size, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        String[] lines = (text == null ? "" : text).split("\n", -1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width),
                Math.max(1, (int) Math.ceil(lineHeight * lines.length)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight - fm.ascent, paint);
        }
        return bitmap;
    }

    /**
     * Draws the text again with the current settings; the centre stays where it is.
     */
    public void commit() {
        Bitmap old = getSrcBm();
        setSrcBm(drawText(text, color, textSize, typeface));
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        setCenter();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getFontTypeName() {
        return fontTypeName;
    }

    public void setFontTypeName(String fontTypeName) {
        this.fontTypeName = fontTypeName;
    }

    /**
     * Uses the font file for the text and remembers its name; an unreadable file keeps the
     * current typeface.
     */
    public void setFontPath(String fontName, String fontFileAbsPath) {
        try {
            typeface = Typeface.createFromFile(fontFileAbsPath);
            fontTypeName = fontName;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public float getFontSize() {
        return textSize;
    }

    public void setFontSize(float fontSize) {
        if (fontSize > 0) {
            textSize = fontSize;
        }
    }
}
