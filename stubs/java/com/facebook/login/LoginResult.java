// Stand-in for the Facebook Android SDK (sign-in service, not served).
package com.facebook.login;

public class LoginResult {
}
