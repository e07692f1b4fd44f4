package com.torbedor.iReader.plugin.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.torbedor.iReader.plugin.dync.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Routes URLs through PluginConfig as the host app does.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

    /**
     * Scheme and host prefix shared by the http URLs below; what each assertion depends on is the
     * path and query after it.
     */
    private static final String WEB = "https://host";

    /**
     * Routes with a bundle supplied by the caller and fails unless both id and page match. It
     * returns the whole holder so tests can read mPluginVersion, mExtra or the bundle. A null
     * result would throw a NullPointerException here, so URLs that should be rejected are checked
     * with assertNull directly.
     */
    private static PluginHolder route(String url, Bundle bundle, String pluginId, String pageName) {
        PluginHolder holder = PluginConfig.queryPluginFromUrl(url, bundle);
        assertEquals(pluginId, holder.mPluginId);
        assertEquals(pageName, holder.mPageName);
        return holder;
    }

    /**
     * Covers the common case: it starts from an empty bundle and returns only the bundle the
     * router filled.
     */
    private static Bundle route(String url, String pluginId, String pageName) {
        return route(url, new Bundle(), pluginId, pageName).bundle;
    }

    @Test
    public void bookDetail() {
        String plugin = "pluginwebdiff_schbookdetail";
        assertEquals("1234", route(WEB + "/zybk/detail/index?bid=1234", plugin, "BookDetailFragment").getString("bookid"));
        // A bid whose value is NULL is rejected: the router returns no holder at all.
        assertNull(PluginConfig.queryPluginFromUrl(WEB + "/zybk/detail/index?bid=NULL", new Bundle()));

        // The user-space URL yields its user name only as JSON in mExtra, not in the bundle.
        PluginHolder personal = route(WEB + "/zybook/u/p/api.php?ca=User_Space.Index&un=reader", new Bundle(),
                plugin, "PersonalFragment");
        assertEquals("{\"userName\":\"reader\"}", personal.mExtra);

        // Both comment endpoints open the same page but with different arguments: SelfPub gets
        // entrance 7, a limit of 2000 and no fromType, while Book_Comments gets 8, 500 and
        // fromType 3.
        Bundle banli = route(WEB + "/zybook/u/p/api.php?ca=SelfPub.AddComment", plugin, "BookCommentFragmentNew");
        assertEquals(7, banli.getInt("supportEntrance"));
        assertEquals(2000, banli.getInt("maxCount"));
        assertFalse(banli.containsKey("fromType"));
        assertTrue(banli.getBoolean("newActivity"));
        Bundle book = route(WEB + "/zybook/u/p/api.php?ca=Book_Comments.Comments", plugin, "BookCommentFragmentNew");
        assertEquals(8, book.getInt("supportEntrance"));
        assertEquals(500, book.getInt("maxCount"));
        assertEquals(3, book.getInt("fromType"));
    }

    @Test
    public void bookStore() {
        String plugin = "pluginwebdiff_schbookstore";
        // Channel URLs return an empty page name; the target is given by the extra, which carries
        // a style number and the channel key.
        PluginHolder channel = route(WEB + "/zybk/channel/index?key=ch_readClub", new Bundle(), plugin, "");
        assertEquals("{\"style\":3,\"key\":\"ch_readClub\"}", channel.mExtra);
        route(WEB + "/zybk/comic/index?act=zhuifan", plugin, "CartoonWatchingFragment");
        route(WEB + "/zybk/yousheng/index?act=rank", plugin, "VoiceRankFragment");
        route(WEB + "/zybk/category/index", plugin, "CategoryFragment");
        route(WEB + "/zybk/rank/index", plugin, "BookRankFragment");
        // Adding isNative=false to the category URL that otherwise opens CategoryFragment makes
        // the router return null.
        assertNull(PluginConfig.queryPluginFromUrl(WEB + "/zybk/category/index?isNative=false", new Bundle()));
        // The type parameter picks the owner: type 1 stays in the bookstore plug-in, while type 2
        // goes to the main app's player activity.
        route(WEB + "/zybk/audio/detail?type=1", plugin, "ClubDetailFragment");
        route(WEB + "/zybk/audio/detail?type=2", "main", "com.torbedor.iReader.ui.activity.ClubPlayerActivity");

        Bundle web = new Bundle();
        web.putString("url", WEB + "/zybk/category/index");
        route("page://main/com.torbedor.iReader.ui.fragment.WebFragment", web, plugin, "CategoryFragment");
    }

    @Test
    public void classRoom() {
        String plugin = "pluginwebdiff_schclass";
        Bundle resubmit = route(WEB + "/zybk/classRoom/resubmit?nickName=nick&schoolName=school", plugin,
                "SetTeacherUserInfoFragment");
        assertEquals("nick", resubmit.getString("nickName"));
        assertEquals("school", resubmit.getString("schoolName"));

        Bundle teacher = route(WEB + "/zybk/classRoom/taskDetailTeacher?classId=c1&taskId=t1", plugin, "GroupFragment");
        assertEquals(2, teacher.getInt("group_mark"));
        assertEquals("t1", teacher.getString("taskId"));
        // group_mark tells the two task pages apart: 2 for taskDetailTeacher and 1 for taskDetail.
        assertEquals(1, route(WEB + "/zybk/classRoom/taskDetail?classId=c1", plugin, "GroupFragment").getInt("group_mark"));

        assertEquals(10, route(WEB + "/zybk/classRoom/publish/plan", plugin, "PublishPlanFragment").getInt("sourceType"));
        // A sourceType already in the caller's bundle survives routing, so 3 comes back instead of
        // the default 10.
        Bundle caller = new Bundle();
        caller.putInt("sourceType", 3);
        assertEquals(3, route(WEB + "/zybk/classRoom/publish/plan", caller, plugin, "PublishPlanFragment")
                .bundle.getInt("sourceType"));

        // The query key invitationCode is stored in the bundle under invitCode.
        assertEquals("code", route(WEB + "/zybk/inviteCode/student?invitationCode=code", plugin,
                "InvestStudentToClassFragment").getString("invitCode"));
    }

    @Test
    public void helpAndFeedback() {
        String plugin = "pluginwebdiff_schbookstore3";
        route(WEB + "/zyuc/help?act=index", plugin, "HelperFragment");
        route(WEB + "/zyuc/help?act=feedback", plugin, "MultiShapeHolderFragment");
        Bundle image = route(WEB + "/zybk/views/images?url=cover.png", plugin, "ImageDetailFragment");
        assertEquals(3, image.getInt("mode"));
        assertEquals("cover.png", image.getString("url"));
    }

    @Test
    public void evaluation() {
        String plugin = "pluginwebdiff_schevaluate";
        // The last path segment sets evaluation_roleType: teacher gives 1 and student gives 2.
        assertEquals(1, route(WEB + "/zybk/report/abilityList/teacher", plugin, "ReadEvaluationFragment")
                .getInt("evaluation_roleType"));
        assertEquals(2, route(WEB + "/zybk/report/abilityList/student", plugin, "ReadEvaluationFragment")
                .getInt("evaluation_roleType"));

        // Query values are typed: "true" becomes a boolean and "3" an int, while a non-numeric
        // gradeId is left out of the bundle.
        Bundle test = route(WEB + "/zybk/report/startTest?isHide=true&gradeId=3", plugin, "EvaluteWelcomeFragment");
        assertTrue(test.getBoolean("isHide"));
        assertEquals(3, test.getInt("gradeId"));
        assertFalse(route(WEB + "/zybk/report/startTest?gradeId=three", plugin, "EvaluteWelcomeFragment")
                .containsKey("gradeId"));
    }

    @Test
    public void mine() {
        String plugin = "pluginwebdiff_schmine";
        // The third argument is the tolerance that assertEquals needs for doubles, because
        // mPluginVersion is a double.
        assertEquals(0, route(WEB + "/zyuc/user/index", new Bundle(), plugin, "MineFragment").mPluginVersion, 0);
        route(WEB + "/zyuc/asset/consume", plugin, "TabFragment");
    }

    @Test
    public void videoLesson() {
        String plugin = "pluginwebdiff_schvideolesson";
        Bundle lesson = route(WEB + "/zybk/video/detail?courseId=12", plugin, "VideoLessonDetailFragment");
        assertEquals(12, lesson.getInt("courseId"));
        assertTrue(lesson.getBoolean("newActivity"));
        // A courseId that is not a number is dropped, but newActivity is still set.
        Bundle noNumber = route(WEB + "/zybk/video/detail?courseId=twelve", plugin, "VideoLessonDetailFragment");
        assertFalse(noNumber.containsKey("courseId"));
        assertTrue(noNumber.getBoolean("newActivity"));
    }

    @Test
    public void mainApp() {
        // Main-app routes use the fully qualified class name as the page name.
        assertEquals("9", route(WEB + "/zybook/u/p/api.php?ca=Booklist.Detail&id=9", "main",
                "com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment").getString("bookListId"));
        route(WEB + "/zybook/u/p/api.php?ca=User_Booklist.list", "main",
                "com.torbedor.iReader.online.ui.booklist.ActivityMyBookList");
        assertEquals(2, route(WEB + "/zybook/u/p/api.php?ca=User_Space.ReserveRemind", "main",
                "com.torbedor.iReader.cloud3.ui.CloudFragment").getInt("viewpager_position_tag"));
    }

    @Test
    public void pluginScheme() {
        String mine = "plugin://pluginwebdiff_schmine:3/MineFragment";
        assertEquals(3, route(mine, new Bundle(), "pluginwebdiff_schmine", "MineFragment").mPluginVersion, 0);
        assertArrayEquals(new String[]{"pluginwebdiff_schmine", "3", "MineFragment", null},
                PluginConfig.queryPluginFromUrl(mine));
        // With no version given, evaluate gets Integer.MAX_VALUE, while an unknown id gets 0.
        assertEquals(Integer.MAX_VALUE, route("plugin://pluginwebdiff_schevaluate/ReadEvaluationFragment",
                new Bundle(), "pluginwebdiff_schevaluate", "ReadEvaluationFragment").mPluginVersion, 0);
        assertEquals(0, route("plugin://unknown/Page", new Bundle(), "unknown", "Page").mPluginVersion, 0);

        String store = "plugin://pluginwebdiff_schbookstore/BookStoreFragment";
        // The key parameter picks the target: ch_readClub_detail opens ClubDetailFragment, and
        // ch_feature gives an empty page with a style-1 extra.
        route(store + "?key=ch_readClub_detail", new Bundle(), "pluginwebdiff_schbookstore", "ClubDetailFragment");
        PluginHolder feature = route(store + "?key=ch_feature", new Bundle(), "pluginwebdiff_schbookstore", "");
        assertEquals("{\"style\":1,\"key\":\"ch_feature\"}", feature.mExtra);
    }

    @Test
    public void arrayForm() {
        // The array overload returns id, version as a string, page, and the extra JSON, which is
        // "{}" here.
        assertArrayEquals(new String[]{"pluginwebdiff_schevaluate", String.valueOf(Integer.MAX_VALUE),
                "ReadEvaluationFragment", "{}"}, PluginConfig.queryPluginFromUrl(WEB + "/zybk/report/abilityList/teacher"));
        assertNull(PluginConfig.queryPluginFromUrl("page://main/com.torbedor.iReader.ui.fragment.WebFragment"));
        assertNull(PluginConfig.queryPluginFromUrl(""));
        assertNull(PluginConfig.queryPluginFromUrl(WEB + "/nothing/here"));
        assertNull(PluginConfig.queryPluginFromUrl(WEB + "/nothing/here", new Bundle()));
    }

    @Test
    public void hostQueries() {
        // List equality is ordered, so the plug-ins must appear in exactly this order.
        assertEquals(Arrays.asList("pluginwebdiff_schbookdetail", "pluginwebdiff_schbookstore", "pluginwebdiff_schconfig",
                "pluginwebdiff_schbookstore3", "pluginwebdiff_schclass", "pluginwebdiff_schevaluate",
                "pluginwebdiff_schmine", "pluginwebdiff_schvideolesson", "main"), PluginConfig.getForceUpdatePlugins());
        // The API version comes from PluginRely in the host.
        assertEquals(700, PluginConfig.getAPIVersionCode());
    }
}
