/*
 * Holds the styling attributes and tspan text of one SVG text element for XStream. The class
 * offers setters only, so the values are filled in before the object is serialized.
 */
package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Maps an SVG "text" element whose content is one "tspan".
 */
@XStreamAlias("text")
public class TextEntity {

    /**
     * XStreamAlias keeps the hyphenated SVG attribute names, which cannot be Java field names.
     */
    @XStreamAlias("font-size")
    @XStreamAsAttribute
    private String fontSize;
    @XStreamAsAttribute
    private String fill;
    @XStreamAlias("font-weight")
    @XStreamAsAttribute
    private String fontWeight;
    @XStreamAsAttribute
    private String transform;
    /**
     * Without XStreamAsAttribute, tspan maps to a nested element holding plain text rather than to
     * an attribute.
     */
    private String tspan;

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public void setTspan(String tspan) {
        this.tspan = tspan;
    }
}
