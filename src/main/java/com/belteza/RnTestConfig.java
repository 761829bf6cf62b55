/*
 * Holds a single constant, a relative .jpg path string.
 */
package com.belteza;

public class RnTestConfig {

    //rn用户晒图默认Url

    public static final String    UER_PIC_TEST_CONFIG ="diyrelease/cmall/o_1btbm4jo113041t5c1bs1qqj1jp39.jpg";


}
