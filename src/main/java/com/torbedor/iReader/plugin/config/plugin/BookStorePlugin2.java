/*
 * Handles web URLs for class features, mapping eight /zybk paths to target codes 1 to 8 and each
 * code to a fragment and its bundle arguments. match checks substrings in a fixed order.
 * getEntryName shares one fragment between codes 1 and 2 and another between codes 3 and 4.
 * getBundle tells each pair apart through the arguments it adds, such as group_mark 1 for the
 * student plan and 2 for the teacher plan. No JSON extra is produced for any code.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 班级相关业务
 */
public class BookStorePlugin2 extends Plugin {
    private static final String PLUGIN_BOOKSTORE2 = "pluginwebdiff_schclass";

    /**
     * Public default for sourceType when publishing a plan and the caller's bundle gives none.
     */
    public static final int SOURCE_TYPE_MESSAGE_POINT = 10;
    private static final int TARGET_SET_TEACHER_INFO = 1;// 设置个人信息
    private static final int TARGET_UPDATE_TEACHER_INFO = 2;// 修改个人信息
    private static final int TARGET_STU_READ_PLAN = 3;// 学生计划预览页
    private static final int TARGET_TEACHER_READ_PLAN = 4;// 老师计划编辑页
    private static final int TARGET_PUBLISH_READ_PLAN = 5;// 老师发布计划
    private static final int TARGET_TEACHER_SELECT_CLASS = 6;// 跳转老师选择列表
    private static final int TARGET_STU_CLASS_MANAGER = 7;// 学生版班级管理
    private static final int TARGET_TEACHER_INVEST_STU = 8;// 老师引导学生入班页

    @Override
    public String getName() {
        return PLUGIN_BOOKSTORE2;
    }

    @Override
    public int match(String url, Uri uri, Bundle bundle) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/zybk/classRoom/create")) {
                return TARGET_SET_TEACHER_INFO;
            } else if (url.contains("/zybk/classRoom/resubmit")) {
                return TARGET_UPDATE_TEACHER_INFO;
            } else if (url.contains("/zybk/classRoom/taskDetailTeacher")) {
                return TARGET_TEACHER_READ_PLAN;
            } else if (url.contains("/zybk/classRoom/taskDetail")) {
                return TARGET_STU_READ_PLAN;
            } else if (url.contains("/zybk/classRoom/publish/plan")) {
                return TARGET_PUBLISH_READ_PLAN;
            } else if (url.contains("/zybk/classRoom/stuClassManager")) {
                return TARGET_STU_CLASS_MANAGER;
            } else if (url.contains("/zybk/classRoom/cert/create")) {
                return TARGET_TEACHER_SELECT_CLASS;
            } else if (url.contains("/zybk/inviteCode/student")) {
                return TARGET_TEACHER_INVEST_STU;
            }
        }
        return 0;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int tag) {
        String entryName = null;
        switch (tag) {
            case TARGET_SET_TEACHER_INFO:
            case TARGET_UPDATE_TEACHER_INFO:
                entryName = "SetTeacherUserInfoFragment";
                break;
            case TARGET_STU_READ_PLAN:
            case TARGET_TEACHER_READ_PLAN:
                entryName = "GroupFragment";
                break;
            case TARGET_PUBLISH_READ_PLAN:
                entryName = "PublishPlanFragment";
                break;
            case TARGET_STU_CLASS_MANAGER:
                entryName = "StuManagerClassFragment";
                break;
            case TARGET_TEACHER_SELECT_CLASS:
                entryName = "TeacherSelectClassFragment";
                break;
            case TARGET_TEACHER_INVEST_STU:
                entryName = "InvestStudentToClassFragment";
                break;
            default:
                break;
        }
        return entryName;
    }

    @Override
    protected String getExtra(String url, Uri uri, int tag) {
        return null;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int tag) {
        // Starts from whatever the base class builds and creates an empty bundle only if that is
        // null, so the arguments added here sit alongside the base class's entries.
        Bundle target = super.getBundle(url, uri, bundle, tag);
        if (target == null) {
            target = new Bundle();
        }
        switch (tag) {
            case TARGET_SET_TEACHER_INFO:
                break;
            case TARGET_UPDATE_TEACHER_INFO:
                // Query values are copied as given, so a parameter missing from the URL is stored
                // as null under its key.
                if (uri != null) {
                    target.putString("nickName", uri.getQueryParameter("nickName"));
                    target.putString("schoolName", uri.getQueryParameter("schoolName"));
                    target.putString("schoolCode", uri.getQueryParameter("schoolCode"));
                    target.putString("isSubmit", uri.getQueryParameter("isSubmit"));
                }
                break;
            case TARGET_STU_READ_PLAN:
                if (uri != null) {
                    target.putInt("group_mark", 1);
                    target.putString("classId", uri.getQueryParameter("classId"));
                }
                break;
            case TARGET_TEACHER_READ_PLAN:
                if (uri != null) {
                    target.putInt("group_mark", 2);
                    target.putString("classId", uri.getQueryParameter("classId"));
                    target.putString("taskId", uri.getQueryParameter("taskId"));
                }
                break;
            case TARGET_PUBLISH_READ_PLAN:
                // Reads sourceType from the incoming bundle, not the URL. With no bundle or no
                // entry it becomes 10.
                int sourceType = bundle != null ? bundle.getInt("sourceType", SOURCE_TYPE_MESSAGE_POINT) : SOURCE_TYPE_MESSAGE_POINT;
                target.putInt("sourceType", sourceType);
                break;
            case TARGET_STU_CLASS_MANAGER:
                // With no uri the manager type defaults to 1. With a uri lacking managerType, the
                // stored value is null.
                if (uri != null) {
                    target.putString("managerType", uri.getQueryParameter("managerType"));
                } else {
                    target.putString("managerType", "1");
                }
                break;
            case TARGET_TEACHER_INVEST_STU:
                if (uri != null) {
                    // The URL's invitationCode parameter is stored under the shorter key
                    // invitCode.
                    target.putString("invitCode", uri.getQueryParameter("invitationCode"));
                }
                break;
        }
        return target;
    }
}
