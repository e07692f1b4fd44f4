/*
 * Claims bookstore web URLs for the bookstore plugin and maps them to numbered entry pages, with a
 * JSON extra built from the key parameter. match tests its rules in a fixed order and returns the
 * first code that applies. The codes are 1 for native channel and list pages, 2 for categories, 3
 * for category filters, 4 for rankings, 5 for global search, 6 for audio detail, and 0 for no
 * match. getEntryName turns the code into a fragment name and returns an empty string for codes it
 * has no page for, including 3.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class BookStorePlugin extends Plugin {
    public static final String PLUGIN_BOOKSTORE = "pluginwebdiff_schbookstore";
    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui.fragment.WebFragment";
    private static final int KEY_CLUB_DETAIL = 0x6;

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        // For the internal web fragment address, the real page address is taken from the bundle's
        // url entry, and every later rule tests that address instead.
        if (INTERNAL_WEBFRAGMENT.equals(url)) {
            url = bundle.getString("url");
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String key = uri.getQueryParameter("key");
        String ca = uri.getQueryParameter("ca");
        String sectionId = uri.getQueryParameter("sectionId");
        String isNative = uri.getQueryParameter("isNative");

        // isNative 为 false 时不匹配
        if ("false".equals(isNative)) {
            return 0;
        } else if ("true".equals(isNative) || ("Book.GetList".equals(ca) && !TextUtils.isEmpty(sectionId) && !sectionId.contains("bl-"))) {
            return 1;
        } else {
            if (!TextUtils.isEmpty(url) && url.contains("/zybk/channel/booklist")) {
                return 1;
            }

            if (!TextUtils.isEmpty(url) && url.contains("/zybk/channel/index")) {
                return 1;
            }

            String act = uri.getQueryParameter("act");
            // 漫画 /zybk/comic/index?act=zhuifan
            // 有声 /zybk/yousheng/index?act=rank
            if (!TextUtils.isEmpty(url) && (url.contains("/zybk/comic/index") || url.contains("/zybk/yousheng/index"))
                    && !TextUtils.isEmpty(act) && (act.equals("catebook") || act.equals("category") || act.equals("rank") || act.equals("zhuifan"))) {
                return 1;
            }
        }

        // Codes 2 to 6 are reached only when no code-1 rule matched. A URL with isNative=false has
        // already returned 0 even if its path fits one of these.
        if (!TextUtils.isEmpty(url)) {
            // 分类 /zybk/category/index 或 /zybook/u/p/book.php?key=1K1
            if (url.contains("/zybk/category/index") || (url.contains("/zybook/u/p/book.php") && "1K1".equals(key))) {
                return 2;
            } else if (url.contains("/zybk/category/filter")) {
                return 3;
            } else if (url.contains("/zybk/rank/index") || url.contains("/zybk/api/rank/books") || url.contains("/zybk/rank/books")) {
                return 4;
            } else if (url.contains("GlobalSearchFragment")) {
                return 5;
            }else if (url.contains("/zybk/audio/detail")) {
                // 仅 type 为空或 1 时匹配
                String type = uri.getQueryParameter("type");
                // For /zybk/audio/detail?type=2 none of these branches returns, so the method
                // falls through to 0.
                if (TextUtils.isEmpty(type) || type.equals("1")) {
                    return KEY_CLUB_DETAIL;
                }
            }
        }

        return 0;
    }

    @Override
    public String getName() {
        return PLUGIN_BOOKSTORE;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int tag) {
        String entryName = "";
        switch (tag) {
            case 1:
                // A /zybk/yousheng/index URL gives VoiceRankFragment only with act=rank. With
                // act=category it stays empty, and the zhuifan branch is not tried. Any other
                // code-1 URL with act=zhuifan gives CartoonWatchingFragment.
                if (!TextUtils.isEmpty(url) && url.contains("/zybk/yousheng/index") && uri != null) {
                    String act = uri.getQueryParameter("act");
                    if ("rank".equals(act)) {
                        entryName = "VoiceRankFragment";
                    }
                } else if (uri != null) {
                    String act = uri.getQueryParameter("act");
                    if ("zhuifan".equals(act)) {
                        entryName = "CartoonWatchingFragment";
                    }
                }
                break;
            case 2:
                entryName = "CategoryFragment";
                break;
            case 4:
                entryName = "BookRankFragment";
                break;
            case 5:
                entryName = "GlobalSearchFragment";
                break;
            case KEY_CLUB_DETAIL:
                entryName = "ClubDetailFragment";
                break;
        }
        return entryName;
    }

    @Override
    protected String getExtra(String url, Uri uri, int tag) {
        // The extra depends only on the key parameter, whatever the tag.
        String key = uri.getQueryParameter("key");
        JSONObject jsonObj = makeExtra(key);
        return jsonObj.toString();
    }

    /**
     * style defaults to 1. ch_readClub gives 3 and ch_readClub_detail gives 4, so key=ch_readClub
     * yields style 3 with the key copied alongside.
     */
    public static JSONObject makeExtra(String key) {
        JSONObject jsonObj = new JSONObject();
        try {
            int style = 1;
            if ("ch_feature".equals(key) || "ch_feature_feed".equals(key) || "PR1300".equals(key)) {
                style = 1;
            } else if ("ch_readClub".equals(key)) {
                style = 3;
            } else if ("ch_readClub_detail".equals(key)) {
                style = 4;
            }
            jsonObj.put("style", style);
            jsonObj.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
