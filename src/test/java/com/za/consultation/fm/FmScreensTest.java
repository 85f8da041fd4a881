package com.za.consultation.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.widget.FmSeekBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The FM list, an episode, the search, the quality courses, a course and a lesson show what the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The quality course list (directType 19) lists the backend's courses. */
    @Test
    public void qualityCourseListShowsTheBackendsCourses() {
        Activity activity = Screens.open(QualityCourseActivity.class, new Intent().putExtra("source", "test"));
        Screens.settle(() -> Screens.text(activity).contains("认识你的情绪"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("走出失恋的21天") && shown.contains("认识你的情绪"));
    }

    /** A course opened by its id (Navigator.openCourse) shows its name, description, lesson count and lessons. */
    @Test
    public void courseDetailsShowTheCourse() {
        Activity activity = Screens.open(QualityCourseDetailsActivity.class, new Intent()
                .putExtra("supremeCourseID", "3001").putExtra("source", "test").putExtra("allow", false));
        Screens.settle(() -> Screens.text(activity).contains("第2课 重建生活"));
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("21节音频课，陪你走出失恋") && shown.contains("共2节") && shown.contains("第1课 接纳失去"));
        // The teacher's name is the page's own, not the window title bar's; the lesson tab draws no second bar.
        assertEquals("李静", ((TextView) activity.findViewById(R.id.flBaseContainer).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.findViewById(R.id.view_pager).findViewById(R.id.title_bar).isShown());
    }

    /** A lesson tapped in the course's lesson list (its row, shown) opens that lesson's page. */
    @Test
    public void tappedLessonOpensItsPage() {
        Activity activity = Screens.open(QualityCourseDetailsActivity.class, new Intent()
                .putExtra("supremeCourseID", "3001").putExtra("source", "test").putExtra("allow", false));
        Screens.settleUntil(activity, () -> Screens.text(activity).contains("第2课 重建生活"));
        Intent next = Screens.tapRow(activity, "第2课 重建生活");
        assertEquals(LessonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3102L, next.getLongExtra("supremeLessonID", 0));
    }

    /** A course redeemed on its page (its redeem area, then the code in the dialog) says that it is bought. */
    @Test
    public void redeemedCourseSaysItIsBought() {
        Screens.signUp();
        Activity activity = Screens.open(QualityCourseDetailsActivity.class, new Intent()
                .putExtra("supremeCourseID", "3001").putExtra("source", "test").putExtra("allow", false));
        Screens.settleUntil(activity, () -> Screens.text(activity).contains("输入兑换码"));
        View redeem = activity.findViewById(R.id.container_verification);
        assertTrue(redeem.getWidth() > 0 && redeem.getHeight() > 0);
        redeem.performClick();
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("REDEEM3001");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Screens.settleUntil(activity, () -> Screens.text(activity).contains("已购买"));
        assertFalse(Screens.text(activity).contains("输入兑换码"));
    }

    /** A course on sale, tapped in the list, shows its prices and offers a user who hasn't bought it the buy bar. */
    @Test
    public void courseOnSaleOffersToBuyIt() {
        Screens.signUp();
        Activity list = Screens.open(QualityCourseActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("走出失恋的21天"));
        Screens.row(list, "走出失恋的21天").performClick();

        Activity course = Screens.open(QualityCourseDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Screens.settleUntil(course, () -> Screens.text(course).contains("原价￥99"));
        assertTrue(Screens.text(course), Screens.text(course).contains(course.getString(R.string.buy_action)));
    }

    /** The FM page (route /base/FMActivity, directType 17) lists the info flow's episodes by date, with their teacher. */
    @Test
    public void fmListShowsTheEpisodes() {
        FmActivity fm = Screens.open(FmActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("分手后如何好好告别"));
        String shown = Screens.text(fm);
        assertTrue(shown, shown.contains("2026年\n15\n/12\n学会与孤独相处\n主讲：李静") && shown.contains("14\n/12\n分手后如何好好告别"));
    }

    /** An episode opened from the list (Navigator.openFmDetail) shows its title and teacher, and a comment typed there is posted, counted and listed. */
    @Test
    public void episodeShowsAndTakesAComment() {
        Screens.signUp();
        FMDetailActivity fm = Screens.open(FMDetailActivity.class, new Intent().putExtra("fm_id", 5101L).putExtra("source", "fm_list"));
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("学会与孤独相处"));
        fm.findViewById(R.id.tv_add_comment).performClick();
        ((EditText) fm.findViewById(R.id.edit_text)).setText("听完心里平静了很多");
        fm.findViewById(R.id.tv_publish).performClick();
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("评论 1"));
        String shown = Screens.text(fm);
        assertTrue(shown, shown.contains("李静") && shown.contains("听完心里平静了很多"));
    }

    /** A drag on the episode's seek bar that the system cancels (no ACTION_UP) leaves the bar following playback again. */
    @Test
    public void seekBarFollowsPlaybackAfterACancelledDrag() {
        Screens.signUp();
        FMDetailActivity fm = Screens.open(FMDetailActivity.class, new Intent().putExtra("fm_id", 5101L).putExtra("source", "fm_list"));
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("学会与孤独相处"));
        FmSeekBar bar = fm.findViewById(R.id.seekBar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 60, 10, 0));
        bar.updateProgress(30000);
        String shown = ((TextView) bar.findViewById(R.id.tv_progress_text)).getText().toString();
        assertTrue(shown, shown.startsWith(TimeUtils.formatSeconds(30000) + " / "));
    }

    /** A free lesson opened from its course (Navigator.openLesson) shows its name and teacher, and a comment typed there is posted, counted and listed. */
    @Test
    public void lessonShowsAndTakesAComment() {
        Screens.signUp();
        LessonDetailActivity lesson = Screens.open(LessonDetailActivity.class, new Intent().putExtra("supremeLessonID", 3101L).putExtra("source", "test"));
        Screens.settleUntil(lesson, () -> Screens.text(lesson).contains("第1课 接纳失去"));
        lesson.findViewById(R.id.tv_add_comment).performClick();
        ((EditText) lesson.findViewById(R.id.edit_text)).setText("第一课就很受用");
        lesson.findViewById(R.id.tv_publish).performClick();
        Screens.settleUntil(lesson, () -> Screens.text(lesson).contains("评论 1"));
        String shown = Screens.text(lesson);
        assertTrue(shown, shown.contains("李静") && shown.contains("第一课就很受用"));
    }

    /** The search page (Navigator.toSearch) shows the backend's classifications, and a typed word lists the episodes whose title holds it. */
    @Test
    public void typedWordListsMatchingEpisodes() {
        FmSearchResultActivity search = Screens.open(FmSearchResultActivity.class, new Intent());
        Screens.settleUntil(search, () -> Screens.text(search).contains("晚安电台"));
        ((EditText) search.findViewById(R.id.et_search)).setText("告别");
        Screens.settleUntil(search, () -> Screens.text(search).contains("分手后如何好好告别"));
        String shown = Screens.text(search);
        assertTrue(shown, shown.contains("情感文章") && shown.contains("李静"));
        assertFalse(shown, shown.contains("学会与孤独相处"));
    }

    /** A classification tapped on the search page (Navigator.openClassifyList) lists the episodes of that classification. */
    @Test
    public void classificationListsItsEpisodes() {
        FmSearchClassifyResultActivity classify = Screens.open(FmSearchClassifyResultActivity.class, new Intent().putExtra("name", "晚安电台").putExtra("OPTION_KEY", 1L));
        Screens.settleUntil(classify, () -> Screens.text(classify).contains("分手后如何好好告别"));
        String shown = Screens.text(classify);
        assertTrue(shown, shown.contains("晚安电台") && shown.contains("学会与孤独相处"));
    }
}
