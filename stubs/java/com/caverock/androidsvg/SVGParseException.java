/*
 * Stand-in for AndroidSVG's SVGParseException (the app calls a changed AndroidSVG with a bitmap
 * loader that the served library lacks). Thrown when a document cannot be read.
 */
package com.caverock.androidsvg;

public class SVGParseException extends Exception {

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
