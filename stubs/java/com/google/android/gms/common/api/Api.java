// Stand-in for Google Play services (sign-in service, not served): names an API of the client.
package com.google.android.gms.common.api;

public final class Api<O> {
}
