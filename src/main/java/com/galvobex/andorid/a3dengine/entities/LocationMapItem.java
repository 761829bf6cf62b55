package com.galvobex.andorid.a3dengine.entities;

/**
 * Extra data of one slit type in the goods' locationMap (fastjson): the normal map file name,
 * relative to the model folder.
 */
public class LocationMapItem {
    private String normalPath;

    public String getNormalPath() {
        return normalPath;
    }

    public void setNormalPath(String normalPath) {
        this.normalPath = normalPath;
    }
}
