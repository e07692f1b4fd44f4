/*
 * Stand-in for the iReader host app's PluginHolder: what the host opens for a routed URL.
 * Only the members that src/main uses.
 */
package com.torbedor.iReader.plugin.dync;

import android.os.Bundle;

public class PluginHolder {
    public String mPluginId;
    public double mPluginVersion;
    public String mPageName;
    public String mExtra;
    public Bundle bundle;
}
