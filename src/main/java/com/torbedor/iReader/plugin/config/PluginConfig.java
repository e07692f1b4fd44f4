/*
 * Maps a URL string to a target plugin page, either as a PluginHolder or as a String array, by
 * trying a fixed list of Plugin instances and, for plugin: URLs, by parsing the host, port and
 * path directly. The static PLUGINS list is the shared registry. The matcher paths of both forms
 * walk it in insertion order, stop at the first plugin whose match returns a positive code, and
 * ask that same plugin to build the result with that code. It also caches the host API version
 * code, found by reflection or from the package manager, and lists the plugins flagged for
 * automatic download.
 */
package com.torbedor.iReader.plugin.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.config.plugin.BookDetailPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin2;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin3;
import com.torbedor.iReader.plugin.config.plugin.ConfigPlugin;
import com.torbedor.iReader.plugin.config.plugin.EvaluatePlugin;
import com.torbedor.iReader.plugin.config.plugin.Main;
import com.torbedor.iReader.plugin.config.plugin.MinePlugin;
import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.plugin.VideoLessonPlugin;
import com.torbedor.iReader.plugin.dync.PluginHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public final class PluginConfig {

    /**
     * Schemes are compared with equalsIgnoreCase, so HTTPS and https both select the web branch.
     */
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_PLUGIN = "plugin";
    private static final String SCHEME_PAGE = "page";

    @Deprecated
    public static final int VERSION_LOCAL_INSTALL = 0;
    public static final int VERSION_NEWEST = Integer.MAX_VALUE;

    /**
     * Cached API version. Zero or less means it is not yet resolved, so getAPIVersionCode retries
     * the lookup on each call until a positive value is stored.
     */
    private static int mVersionCode = 0;

    /**
     * Registry shared by every lookup. Because lookups stop at the first positive match, the order
     * of the adds below decides which plugin wins when two match the same URL.
     */
    private static final ArrayList<Plugin> PLUGINS = new ArrayList<>();

    static {
        PLUGINS.add(new BookDetailPlugin());
        PLUGINS.add(new BookStorePlugin());
        PLUGINS.add(new ConfigPlugin());
        PLUGINS.add(new BookStorePlugin3());
        PLUGINS.add(new BookStorePlugin2());
        PLUGINS.add(new EvaluatePlugin());
        PLUGINS.add(new MinePlugin());
        PLUGINS.add(new VideoLessonPlugin());
        PLUGINS.add(new Main());
    }

    /**
     * 根据传入的short uri 匹配出对应的插件holder
     */
    public static PluginHolder queryPluginFromUrl(String url, Bundle bundle) {
        PluginHolder holder = null;
        if (!TextUtils.isEmpty(url)) {
            String scheme = null;
            Uri uri = null;
            // A parse failure returns null before any plugin is consulted.
            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
                return holder;
            }
            // Plugin matchers run first for every scheme, not only http and https. The
            // plugin-scheme parser is the fallback only when none of them claims the URL.
            holder = queryHttpSchme(url, uri, bundle);
            if (holder == null && SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
                holder = queryPluginSchme(url, uri, bundle);
            }
        }
        return holder;
    }

    public static String[] queryPluginFromUrl(String url) {
        String[] plugin = null;
        if (!TextUtils.isEmpty(url)) {
            String scheme = null;
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
                return plugin;
            }
            // Unlike the holder form, this form dispatches on scheme first, so a plugin: URL skips
            // the matcher loop. Page URLs go to queryPageSchme, and any other scheme yields null.
            if (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
                plugin = queryHttpSchme(url, uri);
            } else if (SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
                plugin = queryPluginSchme(url, uri);
            } else if (SCHEME_PAGE.equalsIgnoreCase(scheme)) {
                plugin = queryPageSchme(url, uri);
            }
        }
        return plugin;
    }

    private static PluginHolder queryHttpSchme(String url, Uri uri, Bundle bundle) {
        PluginHolder holder = null;
        if (!TextUtils.isEmpty(url) && uri != null) {
            Iterator<Plugin> iter = PLUGINS.iterator();
            while (iter.hasNext()) {
                Plugin plugin = iter.next();
                // A code of zero or less means no match. A positive code is passed back unchanged
                // so the plugin can pick the page it stands for.
                int code = plugin.match(url, uri, bundle);
                if (code > 0) {
                    holder = plugin.getHolder(url, uri, bundle, code);
                    break;
                }
            }
        }
        return holder;
    }

    private static String[] queryHttpSchme(String url, Uri uri) {
        String plugin[] = null;
        Iterator<Plugin> iter = PLUGINS.iterator();
        while (iter.hasNext()) {
            Plugin p = iter.next();
            // No bundle exists in this form, so the matchers receive null.
            int code = p.match(url, uri, null);
            if (code > 0) {
                plugin = p.getPlugin(url, uri, code);
                break;
            }
        }
        return plugin;
    }

    /**
     * 通过插件schema方式生成PluginHolder
     */
    private static PluginHolder queryPluginSchme(String url, Uri uri, Bundle bundle) {
        PluginHolder holder = null;
        try {
            String pluginId = uri.getHost();
            int versionCode = uri.getPort();
            String pageName = uri.getPath();
            String key = uri.getQueryParameter("key");
            // Drops the leading slash, turning /GroupFragment into GroupFragment.
            if (pageName.length() > 0) {
                pageName = pageName.substring(1, pageName.length());
            } else {
                pageName = "";
            }
            // find version from
            Plugin pInfo = null;
            // Linear search of the registry by name. An unregistered id leaves pInfo null, but a
            // holder is still built.
            for (Plugin tmp : PLUGINS) {
                if (tmp.getName().equals(pluginId)) {
                    pInfo = tmp;
                    break;
                }
            }
            String version = "";
            if (versionCode <= 0) {
                if (pInfo != null) {
                    version = pInfo.getVersion();
                } else {
                    version = String.valueOf(VERSION_LOCAL_INSTALL);
                }
            } else {
                version = String.valueOf(versionCode);
            }
            // A version string that is not numeric throws here, and the catch below then leaves
            // holder null.
            Double versionD = Double.parseDouble(version);

            // This key overrides the path, so the page is ClubDetailFragment whatever path the URL
            // carries.
            if ("ch_readClub_detail".equals(key)) {
                holder = new PluginHolder();
                holder.mPluginId = pluginId;
                holder.mPluginVersion = versionD;
                holder.mPageName = "ClubDetailFragment";
                holder.bundle = bundle;
            } else {
                // The bookstore's own page is handed to the bookstore plugin, which chooses the
                // holder from its match code. That code may be zero when the URL fits none of its
                // rules.
                if (pInfo != null && pInfo.getName().equals(BookStorePlugin.PLUGIN_BOOKSTORE) && "BookStoreFragment".equals(pageName)) {// 书城的由插件自己处理
                    int type = pInfo.match(url, uri, bundle);
                    return pInfo.getHolder(url, uri, bundle, type);
                }
                holder = new PluginHolder();
                holder.mPluginId = pluginId;
                holder.mPluginVersion = versionD;
                holder.mPageName = pageName;
                holder.bundle = bundle;
            }
        } catch (Exception ex) {
            // Any exception in parsing or lookup is logged, and the method returns null unless a
            // holder was already assigned.
            ex.printStackTrace();
        }
        return holder;
    }

    private static String[] queryPluginSchme(String url, Uri uri) {
        String[] plugin = null;
        try {
            String pluginId = uri.getHost();
            int versionCode = uri.getPort();
            String pageName = uri.getPath();
            String key = uri.getQueryParameter("key");
            if (pageName.length() > 0) {
                pageName = pageName.substring(1, pageName.length());
            } else {
                pageName = "";
            }
            // find version from
            Plugin pInfo = null;
            for (Plugin tmp : PLUGINS) {
                if (tmp.getName().equals(pluginId)) {
                    pInfo = tmp;
                    break;
                }
            }
            String version = "";
            if (versionCode <= 0) {
                if (pInfo != null) {
                    version = pInfo.getVersion();
                } else {
                    version = String.valueOf(VERSION_LOCAL_INSTALL);
                }
            } else {
                version = String.valueOf(versionCode);
            }
            if ("ch_readClub_detail".equals(key)) {
                // The array holds the plugin id, the version string, the page name and a fourth
                // slot, which is an empty string here and null on the generic branch.
                plugin = new String[]{pluginId, version, "ClubDetailFragment", ""};
            } else {
                if (pInfo != null && pInfo.getName().equals(BookStorePlugin.PLUGIN_BOOKSTORE) && "BookStoreFragment".equals(pageName)) {// 书城的由插件自己处理
                    int type = pInfo.match(url, uri, null);
                    return pInfo.getPlugin(url, uri, type);
                }
                plugin = new String[]{pluginId, version, pageName, null};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return plugin;
    }

    private static String[] queryPageSchme(String url, Uri uri) {
        String pageName = uri.getPath();
        if (pageName.length() > 0) {
            pageName = pageName.substring(1, pageName.length());
        } else {
            pageName = "";
        }
        return null;
    }

    /**
     * Resolution order is first the static getAPIVersion on PluginRely, found through getMethod,
     * then the app package's versionCode. A failed reflective call is swallowed and falls through
     * to the package lookup. If both fail, zero is returned and the next call tries again.
     */
    public static int getAPIVersionCode() {
        if (mVersionCode <= 0) {
            Method method = PluginConfig.getMethod(PluginRely.class, "getAPIVersion");
            if (method != null) {
                try {
                    // invoke(null) works because the method is static. The result is cached before
                    // returning, so later calls skip reflection.
                    mVersionCode = ((Integer) method.invoke(null)).intValue();
                    return mVersionCode;
                } catch (Throwable e) {
                }
            }
            if (mVersionCode <= 0) {
                Context cxt = PluginRely.getAppContext();
                PackageInfo pkgInfo;
                try {
                    pkgInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
                    mVersionCode = pkgInfo.versionCode;
                } catch (Exception e) {

                }
            }
        }
        return mVersionCode;
    }

    /**
     * Returns the names of plugins whose autoDownload is true, in registry order. A new list is
     * built on each call.
     */
    public static ArrayList<String> getForceUpdatePlugins() {
        ArrayList<String> forceUpdatePlugin = new ArrayList<>();
        for (Plugin info : PLUGINS) {
            if (info.autoDownload()) {
                forceUpdatePlugin.add(info.getName());
            }
        }
        return forceUpdatePlugin;
    }

    /**
     * Searches cl and then each superclass for a declared method with exactly these parameter
     * types, makes the first one found accessible, and returns null when the chain runs out.
     * getDeclaredMethod throws rather than returning null when nothing matches, so the swallowed
     * exception is what moves the search up one class.
     */
    public static Method getMethod(Class cl, String method_name, Class... params) {
        Method method = null;
        while (method == null && cl != null) {
            try {
                method = cl.getDeclaredMethod(method_name, params);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (method == null) {
                cl = cl.getSuperclass();
            }
        }
        return method;
    }
}
