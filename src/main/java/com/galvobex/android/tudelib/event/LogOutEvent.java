/*
 * Empty marker event posted on EventBus when a response forces logout.
 */
package com.galvobex.android.tudelib.event;

public class LogOutEvent {
}
