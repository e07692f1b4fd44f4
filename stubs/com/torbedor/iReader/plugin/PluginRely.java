/*
 * Stand-in for the iReader host app's PluginRely, which the host hands to its plug-ins.
 * Only the members that src/main calls.
 */
package com.torbedor.iReader.plugin;

import android.app.ActivityThread;
import android.content.Context;

public final class PluginRely {

    /**
     * The API version of the host that this stand-in plays: 700, inside the 630..719 window in which
     * BookDetailPlugin routes a user's space to PersonalFragment.
     */
    private static final int API_VERSION = 700;

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    public static int getAPIVersion() {
        return API_VERSION;
    }
}
