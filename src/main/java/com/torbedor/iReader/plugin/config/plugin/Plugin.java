/*
 * Base class for link-routing plugins. A subclass decides in match whether a link is its own and
 * which numbered target it is; getHolder then gathers name, version, entry name, extra and bundle
 * for that target into a PluginHolder.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.dync.PluginHolder;

/**
 * Title: 插件基类
 * <p>
 * Description: 插件基类
 */
public abstract class Plugin {

    public String getVersion() {
        // The default version is "2147483647", which getHolder parses to 2147483647.0. An override
        // must return text that Double.parseDouble accepts, or getHolder throws.
        return String.valueOf(Integer.MAX_VALUE);
    }

    public abstract String getName();

    public abstract int match(String raw, Uri uri, Bundle params);

    /**
     * 获取内置插件信息
     *
     * @param raw
     * @param uri
     * @return
     */
    public String[] getPlugin(String raw, Uri uri, int target) {
        return new String[]{
                getName(),
                getVersion(),
                getEntryName(raw, uri, target),
                getExtra(raw, uri, target)
        };
    }

    /**
     * @param raw
     * @param uri
     * @param params
     * @param target
     * @return
     */
    public Bundle getBundle(String raw, Uri uri, Bundle params, int target) {

        // Returns params itself, possibly null. Subclasses that add keys therefore either replace
        // null with a new bundle or write into the caller's bundle.
        return params;
    }


    public PluginHolder getHolder(String raw, Uri uri, Bundle params, int target) {
        String[] plugin = getPlugin(raw, uri, target);
        PluginHolder holder = null;
        // The array built here has four entries, so a holder is skipped only when an override of
        // getPlugin returns null or another length.
        if (plugin != null && plugin.length == 4) {
            holder = new PluginHolder();
            holder.mPluginId = plugin[0];
            holder.mPluginVersion = Double.parseDouble(plugin[1]);
            holder.mPageName = plugin[2];
            holder.mExtra = plugin[3];
            holder.bundle = getBundle(raw, uri, params, target);
        }
        return holder;
    }

    /**
     * 插件默认接入
     */
    public boolean autoDownload() {
        return true;
    }


    protected abstract String getEntryName(String raw, Uri uri, int target);

    protected abstract String getExtra(String raw, Uri uri, int target);
}
