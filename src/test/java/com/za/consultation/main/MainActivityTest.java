package com.za.consultation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.fm.FmActivity;
import com.za.consultation.fm.QualityCourseDetailsActivity;
import com.za.consultation.mine.MineActivity;
import com.za.consultation.school.SchoolActivity;
import com.za.consultation.school.SchoolDetailActivity;
import com.za.consultation.supremepackage.SupremePackageListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's taps that open another screen: the my-space icon, the home tab's "更多" and cards. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Taps a view that is shown. */
    private static void tap(Activity screen, View view) {
        Screens.text(screen);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** The next screen started of the given class (others started on the way are passed over). */
    private static Intent started(Activity screen, Class<? extends Activity> type) {
        Intent[] next = {null};
        Screens.settleUntil(screen, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** The my-space icon: the parent of the message count that the shown tab's title bar holds. */
    private static View mySpaceIcon(View view) {
        if (view.getId() == R.id.tvMsgCount && ((View) view.getParent()).isShown()) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = mySpaceIcon(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * One app start a run (the IM client and ARouter keep the first application): from the home tab, the course
     * carousel's card opens its course, "每日更新 更多" opens the FM list and the expert package card its package, each
     * with its source; the video card opens its course, "视频课程 更多" the video school, whose course row opens the course, and further down
     * the all-audio course card its course; the course tab's my-space icon opens the personal centre.
     */
    @Test
    public void tapsOpenTheirScreens() {
        Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.settleUntil(main, () -> Screens.text(main).contains("每日更新") && main.findViewById(R.id.ds_content) != null);

        // The course carousel's card (above the package card that names the same course) opens its course.
        tap(main, Screens.row(main, "走出失恋的21天"));
        QualityCourseDetailsActivity carouselCourse = Screens.open(QualityCourseDetailsActivity.class, started(main, QualityCourseDetailsActivity.class));
        Screens.settleUntil(carouselCourse, () -> Screens.text(carouselCourse).contains("第1课 接纳失去"));

        tap(main, Screens.row(main, "每日更新").findViewById(R.id.tv_more));
        assertEquals("daily_update", started(main, FmActivity.class).getStringExtra("source"));

        // Scrolled down (below the live section) to the package card, as a user does.
        RecyclerView feed = (RecyclerView) Screens.row(main, "每日更新").getParent();
        Screens.settleUntil(main, () -> {
            feed.scrollBy(0, 100);
            return Screens.text(main).contains("情感修复套餐");
        });
        tap(main, Screens.row(main, "情感修复套餐"));
        Intent pack = started(main, SupremePackageListActivity.class);
        assertEquals(4001L, pack.getLongExtra("supremePackageID", 0));
        assertEquals("xuetang_zhuanjialijian", pack.getStringExtra("source"));

        // Further down, the video courses.
        Screens.settleUntil(main, () -> {
            feed.scrollBy(0, 100);
            return Screens.text(main).contains("化解冷战");
        });
        tap(main, Screens.row(main, "如何高质量沟通"));
        assertEquals(6001L, started(main, SchoolDetailActivity.class).getLongExtra("courseID", 0));

        tap(main, Screens.row(main, "视频课程").findViewById(R.id.tv_more));
        SchoolActivity school = Screens.open(SchoolActivity.class, started(main, SchoolActivity.class));
        Screens.settleUntil(school, () -> Screens.text(school).contains("陪孩子度过青春期"));
        tap(school, Screens.row(school, "陪孩子度过青春期"));
        assertEquals(6002L, started(school, SchoolDetailActivity.class).getLongExtra("courseID", 0));

        // Further down, the all-audio course card opens its course.
        Screens.settleUntil(main, () -> {
            feed.scrollBy(0, 100);
            return Screens.text(main).contains("21节音频课，陪你走出失恋");
        });
        tap(main, Screens.row(main, "21节音频课，陪你走出失恋"));
        Intent course = started(main, QualityCourseDetailsActivity.class);
        assertEquals("3001", course.getStringExtra("supremeCourseID"));
        assertEquals("xuetang_quanbuyinpin", course.getStringExtra("source"));

        main.findViewById(R.id.tab_emotion_course_ll).performClick();
        Screens.settleUntil(main, () -> mySpaceIcon(main.getWindow().getDecorView()) != null);
        tap(main, mySpaceIcon(main.getWindow().getDecorView()));
        started(main, MineActivity.class);
    }
}
