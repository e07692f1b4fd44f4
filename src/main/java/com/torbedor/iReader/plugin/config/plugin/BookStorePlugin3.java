/*
 * Routes help-center, feedback and image-viewer links to one of four pages of the book-store
 * plugin. match inspects the raw link and its query to pick a target from 1 to 4, or 0 when
 * nothing matches. The caller then passes that target back into getEntryName and getBundle, which
 * turn it into a fragment name and its arguments. When the link is the internal web page, the real
 * address is first read from the params bundle, so every later test runs on that inner address.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BookStorePlugin3 extends Plugin {

    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui" +
            ".fragment.WebFragment";

    public static final String PLUGIN_BOOK_STORE3 = "pluginwebdiff_schbookstore3";

    public BookStorePlugin3() {
    }

    @Override
    public int match(String raw, Uri uri, Bundle params) {
        String rawS = raw;
        // Internal web page: the real target url is carried in the params
        if (INTERNAL_WEBFRAGMENT.equals(rawS)) {
            rawS = params.getString("url");
            try {
                uri = Uri.parse(rawS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(rawS)) {
            if (rawS.startsWith("plugin://") && rawS.contains("FeedBackGroupFragment")) {
                return 1;
            }
            if (uri != null) {
                // The action is read from "Act" first and falls back to lowercase "act", so
                // ?Act=index and ?act=index both give "index".
                String act = uri.getQueryParameter("Act");
                if (TextUtils.isEmpty(act)) {
                    act = uri.getQueryParameter("act");
                }
                // && binds tighter than ||, so this is two separate pairs: api.php with
                // helpCenter, or /zyuc/help with index. A link ending /zyuc/help?act=index returns
                // 2, while /zyuc/help?act=search falls through to the next test and returns 3.
                if (rawS.contains(
                        "/zybook3/u/p/api.php")
                        && ("helpCenter".equals(act))
                        ||
                        rawS.contains(
                                "/zyuc/help")
                                && "index".equals(act)) {
                    return 2;
                }
                if ((rawS.contains(
                        "/zyuc/help") && (
                        "search".equals(act) ||
                                "feedback".equals(act) ||
                                "myfeedback".equals(act))) ||
                        rawS.contains(
                                "/zybook/helpcenter/myDetail.html") ||
                        (rawS.contains(
                                "/zybook/helpcenter/my.html") && "myFeedBack".equals(
                                act)) ||
                        rawS.contains(
                                "/zybook/helpcenter/feedback.html")) {
                    return 3;
                }
                if (rawS.contains("/zybk/views/images")) {
                    return 4;
                }
            }
        }

        return 0;
    }

    @Override
    public String getName() {
        return PLUGIN_BOOK_STORE3;
    }

    @Override
    public String getVersion() {
        return super.getVersion();
    }

    @Override
    public Bundle getBundle(String raw, Uri uri, Bundle params, int target) {
        Bundle bundle = super.getBundle(raw, uri, params, target);
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (target) {
            case 4:
                if (uri != null) {
                    // Target 4 gets mode 3 and the image address from the uri's own "url" query
                    // parameter, which is null when that parameter is absent.
                    bundle.putInt("mode", 3);
                    bundle.putString("url", uri.getQueryParameter("url"));
                }
                break;
        }
        return bundle;
    }

    @Override
    protected String getExtra(String raw, Uri uri, int target) {

        return null;
    }

    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        String entryName;
        // Any target outside 1 to 4, including 0, falls back to the feedback group page.
        switch (target) {
            case 1:
                entryName = "FeedBackGroupFragment";
                break;
            case 2:
                entryName = "HelperFragment";
                break;
            case 3:
                entryName = "MultiShapeHolderFragment";
                break;
            case 4:
                entryName = "ImageDetailFragment";
                break;
            default:
                entryName = "FeedBackGroupFragment";
                break;
        }
        return entryName;
    }
}
