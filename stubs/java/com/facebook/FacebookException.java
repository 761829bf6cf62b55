// Stand-in for the Facebook Android SDK (sign-in service, not served).
package com.facebook;

public class FacebookException extends RuntimeException {
}
