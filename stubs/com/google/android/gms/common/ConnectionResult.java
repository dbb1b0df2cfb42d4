/* Stand-in for Google Play services: the result code of a connection. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
