/*
 * Routes video-lesson detail links to a single detail fragment. match returns target 1 when raw
 * contains /zybk/video/detail and 0 otherwise. getBundle then turns the courseId query parameter
 * into an int argument.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

public class VideoLessonPlugin extends Plugin {

    public VideoLessonPlugin() {
    }

    public static final String PLUGIN_VIDEO_LESSON = "pluginwebdiff_schvideolesson";

    private static final int TARGET_VIDEO_DETAIL = 1;

    @Override
    public int match(String raw, Uri uri, Bundle params) {
        int target = 0;

        if (!TextUtils.isEmpty(raw) && raw.contains("/zybk/video/detail")) {
            target = TARGET_VIDEO_DETAIL;
        }

        return target;
    }

    @Override
    public String getName() {
        return PLUGIN_VIDEO_LESSON;
    }

    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        String str = null;
        switch (target) {
            case TARGET_VIDEO_DETAIL: {
                str = "VideoLessonDetailFragment";
                break;
            }
            default:
                break;
        }
        return str;
    }

    @Override
    protected String getExtra(String raw, Uri uri, int target) {
        // An empty JSON object becomes the extra field of getPlugin's info.
        return "{}";
    }

    @Override
    public Bundle getBundle(String raw, Uri uri, Bundle params, int target) {
        Bundle bundle = super.getBundle(raw, uri, params, target);
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (target) {
            case TARGET_VIDEO_DETAIL: {
                if (uri != null) {
                    // courseId=105 stores the int 105. A non-numeric value is passed to LOG.e and
                    // no courseId key is written, while an absent one is skipped.
                    String courseId = uri.getQueryParameter("courseId");
                    if (!TextUtils.isEmpty(courseId)) {
                        try {
                            int id = Integer.parseInt(courseId);
                            bundle.putInt("courseId", id);
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                    }
                    // newActivity is set to true whenever uri is present, even when no courseId
                    // was stored.
                    bundle.putBoolean("newActivity", true);
                }
                break;
            }
        }
        return bundle;
    }
}
