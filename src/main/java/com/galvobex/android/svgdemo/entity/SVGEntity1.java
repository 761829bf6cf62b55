package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested "svg" element whose viewBox maps the template's units onto the output size. Its
 * children go, in paint order, into one "g".
 */
@XStreamAlias("svg")
public class SVGEntity1 {

    @XStreamAsAttribute
    private String viewBox;
    @XStreamAsAttribute
    private String width;
    @XStreamAsAttribute
    private String height;
    @XStreamAsAttribute
    private String x;
    @XStreamAsAttribute
    private String y;
    private List<Object> g = new ArrayList<>();

    public void setViewBox(String viewBox) {
        this.viewBox = viewBox;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public List<Object> getG() {
        return g;
    }
}
