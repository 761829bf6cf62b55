/*
 * Declares PSApp as a class with no members.
 */
package com.galvobex.android.photoshop

class PSApp
