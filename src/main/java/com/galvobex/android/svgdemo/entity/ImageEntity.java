/*
 * Holds the attributes of an SVG image element as strings for XStream to write. Only setters
 * exist, so the values are read out by XStream's field access.
 */
package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Maps an SVG "image" element. All values are attributes; a null value is left out.
 */
@XStreamAlias("image")
public class ImageEntity {

    /**
     * The alias writes the attribute as xlink:href, which needs the xlink namespace that SVGEntity
     * declares.
     */
    @XStreamAlias("xlink:href")
    @XStreamAsAttribute
    private String url;
    @XStreamAsAttribute
    private String width;
    @XStreamAsAttribute
    private String height;
    @XStreamAsAttribute
    private String transform;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }
}
