/*
 * Maps reading-evaluation links to either a report list or the test welcome page. match tests the
 * raw link for three path fragments in order and returns the first matching target constant, or 0.
 * getEntryName sends both report targets to the same fragment, and getBundle tells them apart
 * through a role type of 1 for teacher and 2 for student.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class EvaluatePlugin extends Plugin {
    public static final String PLUGIN_EVALUATE = "pluginwebdiff_schevaluate";

    /**
     * Target codes shared by match, getEntryName and getBundle; 0 is left for no match.
     */
    private static final int TARGET_TEACHER_EVALUATE_REPORT_LIST = 1;
    private static final int TARGET_STU_EVALUATE_REPORT_LIST = 2;
    private static final int TARGET_STU_WANT_EVALUATE = 3;

    public EvaluatePlugin() {
    }

    @Override
    public int match(String raw, Uri uri, Bundle params) {
        if (!TextUtils.isEmpty(raw)) {
            if (raw.contains("/zybk/report/abilityList/teacher")) {
                return TARGET_TEACHER_EVALUATE_REPORT_LIST;
            } else if (raw.contains("/zybk/report/abilityList/student")) {
                return TARGET_STU_EVALUATE_REPORT_LIST;
            } else if (raw.contains("/zybk/report/startTest")) {
                return TARGET_STU_WANT_EVALUATE;
            }

        }
        return 0;
    }

    @Override
    public String getName() {
        return PLUGIN_EVALUATE;
    }

    @Override
    protected String getEntryName(String raw, Uri uri, int target) {
        String str = null;
        switch (target) {
            case TARGET_STU_EVALUATE_REPORT_LIST:
            case TARGET_TEACHER_EVALUATE_REPORT_LIST: {
                str = "ReadEvaluationFragment";
                break;
            }
            case TARGET_STU_WANT_EVALUATE: {
                str = "EvaluteWelcomeFragment";
                break;
            }
            default:
                break;
        }
        return str;
    }

    @Override
    public Bundle getBundle(String raw, Uri uri, Bundle params, int target) {
        Bundle bundle = super.getBundle(raw, uri, params, target);
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (target) {
            case TARGET_TEACHER_EVALUATE_REPORT_LIST: {
                bundle.putInt("evaluation_roleType", 1);
                break;
            }
            case TARGET_STU_EVALUATE_REPORT_LIST: {
                bundle.putInt("evaluation_roleType", 2);
                break;
            }
            case TARGET_STU_WANT_EVALUATE: {
                if (uri != null) {
                    String isHideStr = uri.getQueryParameter("isHide");
                    // Only the exact lowercase string "true" sets the flag; isHide=TRUE or a
                    // missing parameter both store false.
                    bundle.putBoolean("isHide", "true".equals(isHideStr));
                    String gradeId = uri.getQueryParameter("gradeId");
                    if (!TextUtils.isEmpty(gradeId)) {
                        // A gradeId that is not a whole number, such as "3a", is dropped without
                        // trace, and no gradeId key is written.
                        try {
                            int gradeInt = Integer.parseInt(gradeId);
                            bundle.putInt("gradeId", gradeInt);
                        } catch (Throwable e) {
                        }
                    }
                }

                break;
            }
        }
        return bundle;
    }

    @Override
    protected String getExtra(String raw, Uri uri, int target) {
        // Returns an empty JSON object rather than null, which becomes the fourth field of
        // getPlugin's info.
        return "{}";
    }
}
