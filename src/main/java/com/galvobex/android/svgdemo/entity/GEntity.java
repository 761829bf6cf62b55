/*
 * XStream mapping of an SVG "g" group element. id and maskAttr are read as attributes, and image,
 * mask and text each hold one child element. g holds nested children as plain objects and starts
 * as an empty list rather than null.
 */
package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("g")
public class GEntity {

    @XStreamAsAttribute
    private String id = null;
    /**
     * Aliased to "mask" as an attribute; it is separate from the mask field below, which maps a
     * child element of the same name.
     */
    @XStreamAlias("mask")
    @XStreamAsAttribute
    private String maskAttr = null;

    private ImageEntity image=null;
    private MaskEntity mask = null;
    private TextEntity text = null;
    /**
     * obj has no XStream annotation; it is read and written through getObj and setObj.
     */
    private Object obj;

    private List<Object> g = new ArrayList<>();

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public List<Object> getG() {
        return g;
    }

    public void setG(List<Object> g) {
        this.g = g;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaskAttr() {
        return maskAttr;
    }

    public void setMaskAttr(String maskAttr) {
        this.maskAttr = maskAttr;
    }

    public ImageEntity getImage() {
        return image;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public MaskEntity getMask() {
        return mask;
    }

    public void setMask(MaskEntity mask) {
        this.mask = mask;
    }

    public TextEntity getText() {
        return text;
    }

    public void setText(TextEntity text) {
        this.text = text;
    }

}
