/*
 * Stand-in for AndroidSVG's renderer (the app calls a changed AndroidSVG with a bitmap loader that
 * the served library lacks). Draws what svgdemo's SvgHtmlHelper writes: nested svg with viewBox
 * (xMidYMid meet), g, image (xlink:href through the BitmapLoader, width, height, transform),
 * text with one tspan (font-size, fill, transform), and groups masked by mask="url(#id)" (mask
 * value = luminance times alpha).
 */
package com.caverock.androidsvg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.HashMap;
import java.util.Map;

public class SVGAndroidRenderer {

    /** Supplies the picture of an image element, scaled to the given size. */
    public interface BitmapLoader {
        Bitmap url(String url, int width, int height);
    }

    private final Canvas canvas;
    private final BitmapLoader loader;
    private final Element root;
    private final Map<String, Element> ids = new HashMap<>();

    SVGAndroidRenderer(Canvas canvas, BitmapLoader loader, Element root) {
        this.canvas = canvas;
        this.loader = loader;
        this.root = root;
    }

    void render() {
        collectIds(root);
        drawChildren(canvas, root);
    }

    private void collectIds(Element e) {
        if (e.hasAttribute("id")) ids.put(e.getAttribute("id"), e);
        for (Element c : children(e)) collectIds(c);
    }

    private void drawChildren(Canvas c, Element parent) {
        for (Element e : children(parent)) draw(c, e);
    }

    private void draw(Canvas c, Element e) {
        String tag = e.getTagName();
        if (tag.equals("mask")) return;   // drawn only through the group that refers to it
        c.save();
        applyTransform(c, e.getAttribute("transform"));
        // Only svg, g, image and text are drawn; elements such as path, rect or circle draw
        // nothing here, while AndroidSVG renders them.
        if (tag.equals("svg")) {
            drawViewport(c, e);
        } else if (tag.equals("g")) {
            Element mask = maskOf(e.getAttribute("mask"));
            if (mask != null) drawMasked(c, e, mask); else drawChildren(c, e);
        } else if (tag.equals("image")) {
            drawImage(c, e);
        } else if (tag.equals("text")) {
            drawText(c, e);
        }
        c.restore();
    }

    private void drawViewport(Canvas c, Element e) {
        float x = length(e.getAttribute("x"), 0), y = length(e.getAttribute("y"), 0);
        float w = length(e.getAttribute("width"), -1), h = length(e.getAttribute("height"), -1);
        c.translate(x, y);
        String[] vb = e.getAttribute("viewBox").trim().split("[\\s,]+");
        if (vb.length == 4 && w > 0 && h > 0) {
            float vx = length(vb[0], 0), vy = length(vb[1], 0), vw = length(vb[2], -1), vh = length(vb[3], -1);
            if (vw > 0 && vh > 0) {
                c.clipRect(0, 0, w, h);
                // Always fits as xMidYMid meet; preserveAspectRatio is never read, while
                // AndroidSVG honours it.
                float s = Math.min(w / vw, h / vh);
                c.translate((w - vw * s) / 2, (h - vh * s) / 2);
                c.scale(s, s);
                c.translate(-vx, -vy);
            }
        }
        drawChildren(c, e);
    }

    private void drawImage(Canvas c, Element e) {
        float w = length(e.getAttribute("width"), -1), h = length(e.getAttribute("height"), -1);
        String href = e.getAttribute("xlink:href");
        if (href.isEmpty()) href = e.getAttribute("href");
        if (w <= 0 || h <= 0 || loader == null || href.isEmpty()) return;
        Bitmap b = loader.url(href, (int) Math.ceil(w), (int) Math.ceil(h));
        if (b == null) return;
        float x = length(e.getAttribute("x"), 0), y = length(e.getAttribute("y"), 0);
        c.drawBitmap(b, null, new RectF(x, y, x + w, y + h), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private void drawText(Canvas c, Element e) {
        StringBuilder sb = new StringBuilder();
        // Child text is joined and drawn at the text element's own x and y, so tspan positions are
        // not used, unlike AndroidSVG.
        for (Element t : children(e)) sb.append(t.getTextContent());
        if (sb.length() == 0) sb.append(e.getTextContent());
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(length(e.getAttribute("font-size"), 16));
        try {
            // Only colors Color.parseColor accepts work; a fill such as rgb(...) falls back to
            // black, while AndroidSVG parses it.
            p.setColor(e.getAttribute("fill").isEmpty() ? Color.BLACK : Color.parseColor(e.getAttribute("fill")));
        } catch (IllegalArgumentException ex) {
            p.setColor(Color.BLACK);
        }
        c.drawText(sb.toString(), length(e.getAttribute("x"), 0), length(e.getAttribute("y"), 0), p);
    }

    /** Draws the group into a layer, then keeps each pixel by the mask's luminance times alpha. */
    private void drawMasked(Canvas c, Element group, Element mask) {
        int w = c.getWidth(), h = c.getHeight();
        Matrix m = c.getMatrix();
        Bitmap maskBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mc = new Canvas(maskBmp);
        mc.setMatrix(m);
        drawChildren(mc, mask);
        int[] px = new int[w * h];
        maskBmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int a = Color.alpha(px[i]);
            float lum = (0.2125f * Color.red(px[i]) + 0.7154f * Color.green(px[i]) + 0.0721f * Color.blue(px[i])) / 255f;
            px[i] = Color.argb(Math.round(lum * a), 0, 0, 0);
        }
        maskBmp.setPixels(px, 0, w, 0, 0, w, h);
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas lc = new Canvas(layer);
        lc.setMatrix(m);
        drawChildren(lc, group);
        lc.setMatrix(new Matrix());
        Paint dstIn = new Paint();
        dstIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        lc.drawBitmap(maskBmp, 0, 0, dstIn);
        c.setMatrix(new Matrix());
        c.drawBitmap(layer, 0, 0, null);
    }

    private Element maskOf(String ref) {
        if (ref == null || !ref.startsWith("url(#") || !ref.endsWith(")")) return null;
        Element e = ids.get(ref.substring(5, ref.length() - 1));
        return e != null && e.getTagName().equals("mask") ? e : null;
    }

    /** Applies "matrix(a b c d e f)" or "translate(x y)"; anything else is ignored. */
    private static void applyTransform(Canvas c, String t) {
        if (t == null) return;
        t = t.trim();
        int open = t.indexOf('('), close = t.lastIndexOf(')');
        if (open < 0 || close < open) return;
        String[] a = t.substring(open + 1, close).trim().split("[\\s,]+");
        String name = t.substring(0, open).trim();
        try {
            // Only a single matrix or translate applies; rotate, scale, skew and lists such as
            // "translate(5) rotate(3)" (whose "5)" fails to parse) are dropped, while AndroidSVG
            // applies them.
            if (name.equals("matrix") && a.length == 6) {
                Matrix m = new Matrix();
                m.setValues(new float[]{Float.parseFloat(a[0]), Float.parseFloat(a[2]), Float.parseFloat(a[4]),
                        Float.parseFloat(a[1]), Float.parseFloat(a[3]), Float.parseFloat(a[5]), 0, 0, 1});
                c.concat(m);
            } else if (name.equals("translate") && a.length >= 1) {
                c.translate(Float.parseFloat(a[0]), a.length > 1 ? Float.parseFloat(a[1]) : 0);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /** A length in user units ("12", "12.5px"); def when missing or not a number. */
    static float length(String s, float def) {
        if (s == null) return def;
        s = s.trim();
        // Only plain and px values are read; "1em" or "50%" gives def, while AndroidSVG converts
        // such units.
        if (s.endsWith("px")) s = s.substring(0, s.length() - 2);
        try {
            return s.isEmpty() ? def : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Iterable<Element> children(Element e) {
        java.util.List<Element> out = new java.util.ArrayList<>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) out.add((Element) nl.item(i));
        }
        return out;
    }
}
