/*
 * Three model types; DesignEntity defaults its modelType to D3.
 */
package com.galvobex.andorid.a3dengine.entities;

public enum ModelType {
    D25, D3, D2
}
