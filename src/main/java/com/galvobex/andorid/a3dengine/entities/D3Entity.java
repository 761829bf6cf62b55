/*
 * Pairs a D3Obj with a DesignEntity, both created eagerly and exposed only through getters.
 */
package com.galvobex.andorid.a3dengine.entities;

public class D3Entity {

    private D3Obj d3obj = new D3Obj();
    private DesignEntity DesignEntity = new DesignEntity();

    public D3Obj getD3obj() {
        return d3obj;
    }

    public DesignEntity getDesignEntity() {
        return DesignEntity;
    }
}
