package com.torbedor.iReader.plugin.config;

import android.os.Bundle;

import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Plays the host app's part: routes each URL of the system property "urls" (space-separated)
 * through PluginConfig and prints what the host gets.
 * <p>
 * mvn -q test -Dtest=RouteExample -Durls="https://host/zybk/detail/index?bid=1234"
 */
@RunWith(RobolectricTestRunner.class)
public class RouteExample {

    @Test
    public void route() {
        System.out.println("API version: " + PluginConfig.getAPIVersionCode());
        System.out.println("force update plugins: " + PluginConfig.getForceUpdatePlugins());
        // With no "urls" property only the two header lines are printed.
        String urls = System.getProperty("urls", "").trim();
        // "".split gives one empty element, so the empty check keeps an empty URL from being
        // routed.
        for (String url : urls.isEmpty() ? new String[0] : urls.split("\\s+")) {
            System.out.println(url);
            PluginHolder holder = PluginConfig.queryPluginFromUrl(url, new Bundle());
            if (holder == null) {
                System.out.println("  no plug-in takes this URL");
            } else {
                System.out.println("  id: " + holder.mPluginId + ", version: " + holder.mPluginVersion
                        + ", page: " + holder.mPageName + ", extra: " + holder.mExtra + ", bundle: " + holder.bundle);
            }
            // Arrays.toString prints "null" when the array form finds no route.
            System.out.println("  array: " + Arrays.toString(PluginConfig.queryPluginFromUrl(url)));
        }
    }
}
