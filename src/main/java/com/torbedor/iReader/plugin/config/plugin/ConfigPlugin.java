/*
 * Registers a plugin named pluginwebdiff_schconfig that never claims a link. match always returns
 * 0, and getPlugin is overridden to return null, so the inherited getHolder builds no holder for
 * it.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

/**
 * Title:配置插件
 * <p>
 * Description:配置插件
 * <p>
 */
public class ConfigPlugin extends Plugin {

    public static final String PLUGIN_CONFIG = "pluginwebdiff_schconfig";


    public ConfigPlugin() {
    }

    @Override
    public int match(String raw, Uri uri, Bundle params) {

        int target = 0;

        return target;
    }


    @Override
    public String getName() {
        return PLUGIN_CONFIG;
    }

    /**
     * 获取内置插件信息
     *
     * @param raw
     * @param uri
     * @return
     */
    public String[] getPlugin(String raw, Uri uri, int target) {
        // Returning null here makes getHolder return null for every target instead of the
        // four-field info.
        return null;
    }


    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        return null;
    }

    @Override
    protected String getExtra(String raw, Uri uri, int target) {
        return null;
    }
}
