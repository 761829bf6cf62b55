/*
 * Stand-in for AndroidSVG's SVG (the app calls a changed AndroidSVG with a bitmap loader that the
 * served library lacks). Reads the SVG subset that svgdemo's SvgHtmlHelper writes and hands the
 * drawing to SVGAndroidRenderer.
 */
package com.caverock.androidsvg;

import android.graphics.Canvas;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SVG {

    private final Element root;
    private SVGAndroidRenderer.BitmapLoader bitmapLoader;

    private SVG(Element root) {
        this.root = root;
    }

    public static SVG getFromString(String xml) throws SVGParseException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return new SVG(doc.getDocumentElement());
        } catch (Exception e) {
            throw new SVGParseException("SVG parse error: " + e.getMessage(), e);
        }
    }

    public SVGAndroidRenderer.BitmapLoader getBitmapLoader() {
        return bitmapLoader;
    }

    public void setBitmapLoader(SVGAndroidRenderer.BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    /** The root width in pixels, -1 when the root has none. */
    public float getDocumentWidth() {
        return SVGAndroidRenderer.length(root.getAttribute("width"), -1f);
    }

    public float getDocumentHeight() {
        return SVGAndroidRenderer.length(root.getAttribute("height"), -1f);
    }

    public void renderToCanvas(Canvas canvas) {
        new SVGAndroidRenderer(canvas, bitmapLoader, root).render();
    }
}
