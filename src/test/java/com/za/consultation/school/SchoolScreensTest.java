package com.za.consultation.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.details.TeacherDetailsActivity;
import com.za.consultation.interactive.activity.InteractiveGroupDetailsActivity;
import com.za.consultation.vodplayer.controller.LongVideoController;
import com.za.consultation.vodplayer.view.LongVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The video course list, a course with its comments and a video played show what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The school lists the course types as tabs and the first type's courses. */
    @Test
    public void schoolListsCourseTypesAndCourses() {
        Activity activity = Screens.open(SchoolActivity.class, new Intent());
        Screens.settle(() -> Screens.text(activity).contains("如何高质量沟通"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("婚恋") && shown.contains("亲子") && shown.contains("如何高质量沟通"));
    }

    /** A course opened from the school list (Navigator.openCourse) shows its name, teacher and the teacher's other courses, and a comment typed there is posted, counted and listed. */
    @Test
    public void courseShowsAndTakesAComment() {
        Screens.signUp();
        SchoolDetailActivity course = Screens.open(SchoolDetailActivity.class, new Intent().putExtra("courseID", 6001L).putExtra("source", "test"));
        Screens.settleUntil(course, () -> Screens.text(course).contains("如何高质量沟通"));
        course.findViewById(R.id.ll_action_left).performClick();
        ((EditText) course.findViewById(R.id.et_comment_content)).setText("讲得很实用");
        course.findViewById(R.id.tv_send).performClick();
        Screens.settleUntil(course, () -> Screens.text(course).contains("评论（1）"));
        String shown = Screens.text(course);
        assertTrue(shown, shown.contains("李静") && shown.contains("心理咨询师") && shown.contains("讲得很实用") && shown.contains("李静的其他课程"));
    }

    /** The teacher's avatar in a course's info row opens the teacher's own page. */
    @Test
    public void teachersAvatarOpensTheTeachersPage() {
        SchoolDetailActivity course = Screens.open(SchoolDetailActivity.class, new Intent().putExtra("courseID", 6001L).putExtra("source", "test"));
        Screens.settleUntil(course, () -> Screens.text(course).contains("李静"));
        AppStart.seen(course.findViewById(R.id.iv_teacher_avathor)).performClick();

        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !TeacherDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(1001L, next.getLongExtra("teacherID", 0));
    }

    /** On mobile data a course's video first asks the user; tapping "continue" plays it. */
    @Test
    public void courseVideoOnMobileDataPlaysOnceTheUserContinues() {
        Screens.signUp();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        LongVideoController.mobileDataAllowed = false;
        String video = Screens.base + "/cos/content/course6001.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 100));
        SchoolDetailActivity course = Screens.open(SchoolDetailActivity.class, new Intent().putExtra("courseID", 6001L).putExtra("source", "test"));
        Screens.settleUntil(course, () -> course.findViewById(R.id.tv_contine) != null);

        AppStart.seen(course.findViewById(R.id.tv_contine)).performClick();
        LongVideoView player = course.findViewById(R.id.fullPlayer_school);
        Screens.settleUntil(course, player::isPlaying);
    }

    /** Once a comment is sent, the input opened again for the course starts empty rather than with the sent text. */
    @Test
    public void sentCommentIsNoDraft() {
        Screens.signUp();
        SchoolDetailActivity course = Screens.open(SchoolDetailActivity.class, new Intent().putExtra("courseID", 6003L).putExtra("source", "test"));
        Screens.settleUntil(course, () -> Screens.text(course).contains("陈晨"));
        course.findViewById(R.id.ll_action_left).performClick();
        ((EditText) course.findViewById(R.id.et_comment_content)).setText("值得一听");
        course.findViewById(R.id.tv_send).performClick();
        Screens.settleUntil(course, () -> !course.findViewById(R.id.et_comment_content).isShown());
        course.findViewById(R.id.ll_action_left).performClick();
        assertEquals("", ((EditText) course.findViewById(R.id.et_comment_content)).getText().toString());
    }

    /** The group introduction's video, opened as a group's page opens it (Navigator.playVideo), plays, and its play is counted on the group's page. */
    @Test
    public void introductionVideoPlaysAndIsCounted() {
        Screens.signUp();
        Intent group = new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list");
        InteractiveGroupDetailsActivity details = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(details, () -> Screens.text(details).contains("小助手 · 100次播放"));

        SimpleVideoPlayActivity video = Screens.open(SimpleVideoPlayActivity.class, new Intent()
                .putExtra("video_url", System.getProperty("consultation.server") + "/cos/content/introduction.mp4").putExtra("source", "xiaozu_detail"));
        assertFalse(video.isFinishing());
        InteractiveGroupDetailsActivity again = Screens.open(InteractiveGroupDetailsActivity.class, group);
        Screens.settleUntil(again, () -> Screens.text(again).contains("小助手 · 101次播放"));
    }
}
