/*
 * Mutable holder pairing an engine AppJsonEntity with a node name; the setters store the given
 * references as they are, and the getters return null until set.
 */
package com.galvobex.andorid.a3dsdk.entities;

import com.galvobex.andorid.a3dengine.entities.AppJsonEntity;

/**
 * 功 能：包含节点名称和svg
 */

public class NodeInfoEntity {
    private AppJsonEntity appJson;
    private String nodeName;

    public AppJsonEntity getAppJson() {
        return appJson;
    }

    public void setAppJson(AppJsonEntity appJson) {
        this.appJson = appJson;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
