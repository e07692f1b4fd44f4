/*
 * Picks the member page or the tab page from a link. match first compares the uri path, minus its
 * leading slash, with the MineFragment class name, and only if that fails does it look for two
 * path fragments in raw. getEntryName maps the result to a short fragment name.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Title: 会员页面插件
 * <p>
 * Description: 会员页面插件
 * <p>
 *
 */
public class MinePlugin extends Plugin {

    public MinePlugin() {
    }

    public static final String PLUGIN_MINE = "pluginwebdiff_schmine";

    private static final int TARGET_PAGE_MINE = 1;
    private static final int TARGET_PAGE_TAB_FRAGMENT = 2;

    @Override
    public int match(String raw, Uri uri, Bundle params) {
        int target = 0;
        // The uri must be non-null with a non-null path. A path of
        // "/com.torbedor.iReader.ui.fragment.MineFragment" becomes the bare class name once the
        // first character is cut.
        String clz = uri.getPath();
        // Drop the leading '/' of the path to get the class name
        if (clz.length() > 0) {
            clz = clz.substring(1, clz.length());
        }
        if ("com.torbedor.iReader.ui.fragment.MineFragment".equals(clz)) {
            target = TARGET_PAGE_MINE;
        } else if (!TextUtils.isEmpty(raw)) {
            if (raw.contains("/zyuc/user/index")) {
                target = TARGET_PAGE_MINE;
            } else if (raw.contains("/zyuc/asset/consume")) {
                target = TARGET_PAGE_TAB_FRAGMENT;
            }
        }

        return target;
    }

    @Override
    public String getName() {
        return PLUGIN_MINE;
    }

    @Override
    public String getVersion() {
        // Reports version "0" instead of the base class default, which getHolder parses to 0.0.
        return String.valueOf(0);
    }

    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        String entryName = null;
        switch (target) {
            case TARGET_PAGE_MINE: {
                entryName = "MineFragment";
                break;
            }
            case TARGET_PAGE_TAB_FRAGMENT: {
                entryName = "TabFragment";
                break;
            }
        }
        return entryName;
    }

    @Override
    protected String getExtra(String raw, Uri uri, int target) {

        return null;
    }

    @Override
    public Bundle getBundle(String raw, Uri uri, Bundle params, int target) {
        Bundle bundle = super.getBundle(raw, uri, params, target);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Always returns a bundle, even when params was null.
        return bundle;
    }
}
