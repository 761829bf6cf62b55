/*
 * Outer svg element: XStream writes its string fields as attributes and the nested SVGEntity1 as a
 * child element. The two namespace fields are set when the object is created, so every root
 * declares them without a setter call.
 */
package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Root "svg" element: the output size, the namespaces, and the nested svg that holds the content.
 */
@XStreamAlias("svg")
public class SVGEntity {

    @XStreamAsAttribute
    private String xmlns = "http://www.w3.org/2000/svg";
    /**
     * This declaration lets child image elements use the xlink:href attribute.
     */
    @XStreamAlias("xmlns:xlink")
    @XStreamAsAttribute
    private String xmlnsXlink = "http://www.w3.org/1999/xlink";
    @XStreamAsAttribute
    private String width;
    @XStreamAsAttribute
    private String height;
    /**
     * Having no attribute annotation, this field is written as a nested element.
     */
    private SVGEntity1 svg;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public SVGEntity1 getSvg() {
        return svg;
    }

    public void setSvg(SVGEntity1 svg) {
        this.svg = svg;
    }
}
