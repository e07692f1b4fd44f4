/*
 * Sends links for book-list pages, the cloud reservation tab and audio playback to entry classes
 * in the main app, named by fully qualified class. match checks the raw link against query and
 * path fragments in a fixed order, so the first fragment found wins. getEntryName turns the target
 * into a class name, and getBundle adds the extra arguments by writing into the caller's params
 * bundle rather than a copy.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Main extends Plugin {

    private static final String BOOKLIST_DETAIL_KEY = "bookListId";

    private static final int TARGET_CIRCLR = 1;
    private static final int TARGET_BOOKLIST = 2;
    private static final int BOOKLIST_DETAIL = 3;
    private static final int CLOUD_RESERVE = 4;
    private static final int KEY_VOICE_PLAY = 5;

    @Override
    public int match(String raw, Uri uri, Bundle params) {
        int target = 0;
        // match needs a non-null raw, and a non-null uri for the audio case, since both are used
        // without checks.
        if (raw.contains("ca=Booklist.Detail")) {
            target = BOOKLIST_DETAIL;
        } else if (raw.contains("ca=User_Booklist.list")) {
            target = TARGET_BOOKLIST;
        } else if (raw.contains("ca=User_Space.ReserveRemind")) {
            target = CLOUD_RESERVE;
        } else if (raw.contains("/zybk/audio/detail")) { //听听
            String type = uri.getQueryParameter("type");
            // Only type=2 selects voice playback; any other type, or none, leaves the target at 0.
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                target = KEY_VOICE_PLAY;
            }
        }
        return target;
    }

    @Override
    public String getName() {
        return "main";
    }


    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        String entryName = null;
        switch (target) {
            case TARGET_CIRCLR: {
                entryName = "com.torbedor.iReader.ui.fragment.WebFragment";
                break;
            }
            case TARGET_BOOKLIST: {
                entryName = "com.torbedor.iReader.online.ui.booklist.ActivityMyBookList";
                break;
            }
            case BOOKLIST_DETAIL: {
                entryName = "com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment";
                break;
            }
            case CLOUD_RESERVE: {
                entryName = "com.torbedor.iReader.cloud3.ui.CloudFragment";
                break;
            }
            case KEY_VOICE_PLAY: {
                entryName = "com.torbedor.iReader.ui.activity.ClubPlayerActivity";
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
        // Unlike the other plugins this does not call super.getBundle. A null params is replaced
        // with a new bundle, and all keys go into that bundle.
        if (params == null) {
            params = new Bundle();
        }
        switch (target) {
            case BOOKLIST_DETAIL: {
                if (!TextUtils.isEmpty(raw)) {
                    // For a link with ?id=42 the bundle gets bookListId "42"; an empty or absent
                    // id adds nothing.
                    String id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id))
                        params.putString(BOOKLIST_DETAIL_KEY, id);
                }
                break;
            }
            case CLOUD_RESERVE: {
                params.putInt("viewpager_position_tag", 2);
                break;
            }
        }
        return params;
    }


}
