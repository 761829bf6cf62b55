/*
 * Empty serializable type with no fields or methods.
 */
package com.belteza.rntude.rnpackage;

import java.io.Serializable;

public class RnObject implements Serializable {
}
