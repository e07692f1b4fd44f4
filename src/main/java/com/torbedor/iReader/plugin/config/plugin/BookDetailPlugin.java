/*
 * Recognises web URLs for the book detail page, a user's personal page and two comment editors,
 * and turns them into fragment names, bundle arguments and a JSON extra. match assigns a tag from
 * 1 to 3 and, on the comment path, records which editor matched in mCurEntranceEditor. getBundle
 * reads that field later, so it reflects the most recent match call on this instance rather than
 * anything passed along with the tag.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.PluginConfig;

import org.json.JSONObject;

public class BookDetailPlugin extends Plugin {
    private static final String PLUGIN_BOOKDETAIL = "pluginwebdiff_schbookdetail";
    private static final String KEY_BUNDLE_BID = "bookid";
    private static final String LUNCH_NEW_ACTIVITY = "newActivity";
    private static final String KEY_INPUT_MAX_COUNT = "maxCount";
    private static final String KEY_ENTRANCE_FROM = "supportEntrance";
    private static final String KEY_FROM_TYPE = "fromType";
    private static final int TAG_BOOK_DETAIL = 1;
    private static final int TAG_PERSONAL = 2;
    private static final int TAG_COMMENT = 3;

    private static final int FROM_TYPE_PERSONAL = 0x3;

    /**
     * Set only when match reaches the comment branch. A book detail or personal match leaves the
     * previous value in place.
     */
    private int mCurEntranceEditor = Editor.UNKOWN;

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        int tag = 0;
        // The checks run in order, so a URL that fits both book detail and personal is tagged as
        // book detail.
        if (foundBookDetail(url, uri)) {
            tag = TAG_BOOK_DETAIL;
        } else if (foundPersonal(url, uri)) {
            tag = TAG_PERSONAL;
        } else {
            mCurEntranceEditor = foundEditor(url);
            if (mCurEntranceEditor != Editor.UNKOWN) {
                tag = TAG_COMMENT;
            }
        }
        return tag;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int tag) {
        String entryName = null;
        switch (tag) {
            case TAG_BOOK_DETAIL:
                entryName = "BookDetailFragment";
                break;
            case TAG_PERSONAL:
                entryName = "PersonalFragment";
                break;
            case TAG_COMMENT:
                entryName = "BookCommentFragmentNew";
                break;
            default:
                break;
        }
        return entryName;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int tag) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (tag) {
            case TAG_BOOK_DETAIL: {
                // A book id already supplied by the caller wins over the bid query parameter.
                if (!bundle.containsKey(KEY_BUNDLE_BID)) {
                    String bookId = uri.getQueryParameter("bid");
                    bundle.putString(KEY_BUNDLE_BID, bookId);
                }
                break;
            }
            case TAG_PERSONAL:
                break;
            case TAG_COMMENT: {
                bundle.putInt(KEY_ENTRANCE_FROM, mCurEntranceEditor);
                // Only the book comment editor also gets fromType 3.
                if (isBookComment()) {
                    bundle.putInt(KEY_FROM_TYPE, FROM_TYPE_PERSONAL);
                }
                // ENTRANCE_BANLI_COMMENT gives 2000 and ENTRANCE_BOOK_COMMENT gives 500. Any other
                // editor value gives 150.
                int maxLimit = isBanliComment() ? 2000 : (isBookComment() ? 500 : 150);
                bundle.putInt(KEY_INPUT_MAX_COUNT, maxLimit);
                bundle.putBoolean(LUNCH_NEW_ACTIVITY, true);
                break;
            }
        }
        return bundle;
    }

    private boolean isBookComment() {
        return mCurEntranceEditor == Editor.ENTRANCE_BOOK_COMMENT;
    }

    private boolean isBanliComment() {
        return mCurEntranceEditor == Editor.ENTRANCE_BANLI_COMMENT;
    }

    @Override
    public String getName() {
        return PLUGIN_BOOKDETAIL;
    }

    @Override
    protected String getExtra(String url, Uri uri, int tag) {
        // Only the personal page has an extra, so un=reader1 yields {"userName":"reader1"}. Every
        // other tag returns null.
        String js = null;
        switch (tag) {
            case TAG_PERSONAL:
                JSONObject jsonObj = new JSONObject();
                try {
                    String userName = uri.getQueryParameter("un");
                    jsonObj.put("userName", userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                js = jsonObj.toString();
                break;
        }
        return js;
    }

    private int foundEditor(String url) {
        // Matching is by substring of the raw URL, so the ca value may sit anywhere in it. The
        // SelfPub check runs first.
        if (url.contains("ca=SelfPub.AddComment")) {
            return Editor.ENTRANCE_BANLI_COMMENT;
        } else if (url.contains("ca=Book_Comments.Comments")) {
            return Editor.ENTRANCE_BOOK_COMMENT;
        }
        return Editor.UNKOWN;
    }

    private boolean foundBookDetail(String url, Uri uri) {
        boolean found = false;
        boolean isAddressMatch = url.contains("/zybk/detail/index");
        if (isAddressMatch) {
            String bookId = uri.getQueryParameter("bid");
            // An empty bid or the literal NULL in any case counts as absent, so
            // /zybk/detail/index?bid=null does not match.
            found = !TextUtils.isEmpty(bookId) && !"NULL".equalsIgnoreCase(bookId);
        }
        return found;
    }

    private boolean foundPersonal(String url, Uri uri) {
        String userName = uri.getQueryParameter("un");
        boolean nativePersonalPage = url.contains("ca=User_Space.Index");
        // The native personal page applies only for API version codes from 630 up to 719: 700
        // matches, and 720 does not.
        return nativePersonalPage && !TextUtils.isEmpty(userName) && PluginConfig.getAPIVersionCode() >= 630
                && PluginConfig.getAPIVersionCode() < 720;
    }

    private static class Editor {
        public static final int ENTRANCE_BANLI_COMMENT = 7;
        public static final int ENTRANCE_BOOK_COMMENT = 8;
        public static final int UNKOWN = -1;
    }
}
