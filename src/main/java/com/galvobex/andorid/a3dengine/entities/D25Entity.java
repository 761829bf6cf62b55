package com.galvobex.andorid.a3dengine.entities;

/**
 * 2.5D
 */
public class D25Entity extends D3Obj{
}
