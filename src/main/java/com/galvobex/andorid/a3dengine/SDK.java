/*
 * An empty public class with no fields or methods.
 */
package com.galvobex.andorid.a3dengine;

public class SDK {
}
