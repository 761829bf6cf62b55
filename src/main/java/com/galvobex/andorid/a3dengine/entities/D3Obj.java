/*
 * Holds one mutable objPath string, null until setObjPath is called.
 */
package com.galvobex.andorid.a3dengine.entities;

public class D3Obj {
    private String objPath;

    public String getObjPath() {
        return objPath;
    }

    public void setObjPath(String objPath) {
        this.objPath = objPath;
    }
}
