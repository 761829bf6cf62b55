package com.galvobex.android.svgdemo.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Maps an SVG "mask" element holding one image; a group refers to it by url(#id).
 */
@XStreamAlias("mask")
public class MaskEntity {

    @XStreamAsAttribute
    private String id;
    private ImageEntity image;

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }
}
