/*
 * Two integer constants: presenter equals 1 and _all equals 0.
 */
package com.galvobex.android;

public class BR {

	public final static int presenter = 0x00000001;
	public final static int _all = 0x00000000;

}
