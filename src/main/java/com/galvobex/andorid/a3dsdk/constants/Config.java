/*
 * Fixed version and region values that HttpCall.addCommonParams sends with every signed request.
 */
package com.galvobex.andorid.a3dsdk.constants;

public class Config {

    public static final String VERSION = "3.0";
    public static final String ABBR = "CN";
    public static final String COUNTRY = "CN";
    public static final String BUILD = "1.0";
}
