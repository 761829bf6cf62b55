/*
 * Declares an empty class whose only constructor simply calls Object's constructor.
 */
package com.belteza.rnview;

public class MyView {
    public MyView() {
        super();
    }

}
