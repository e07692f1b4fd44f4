/*
 * Stand-in for the iReader host app's LOG. Only the members that src/main calls.
 */
package com.torbedor.iReader.tools;

import android.util.Log;

public final class LOG {

    private static final String TAG = "iReader";

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
