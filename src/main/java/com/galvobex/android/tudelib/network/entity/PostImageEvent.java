/*
 * Declares an empty class: instances carry no data, only their type.
 */
package com.galvobex.android.tudelib.network.entity;

public class PostImageEvent {

}
