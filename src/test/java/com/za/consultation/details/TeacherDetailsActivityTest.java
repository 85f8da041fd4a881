/*
 * Robolectric tests that open the teacher page for teacher 1001 against the test backend and check
 * what it renders: the name, the level, the first case, the booking dialog of consulting services,
 * the recommended teachers and the live row. Every test starts the backend itself, either in
 * openTeacher or directly, and tearDown stops it after each test, so no backend state carries from
 * one test to the next. Taps are checked through the intents they start, read from the application
 * shadow, or through the activity that Screens opens next.
 */
package com.za.consultation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.advisory.ReservationConsultationActivity;
import com.za.consultation.fm.widget.ConsultingServicesDialog;
import com.za.consultation.AppStart;
import com.za.consultation.Screens;
import com.za.consultation.live.VoiceLiveActivity;
import com.za.consultation.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The teacher profile opened with its callers' extra shows the teacher and the success cases that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsActivityTest {
    /**
     * Runs after every test; without the stop, the next test's startBackend would meet a backend
     * still running.
     */
    @After
    public void tearDown() {
        Screens.stopBackend();
    }

    /** Teacher 1001's page, as Navigator.toTeacherDetailById opens it (ARouter's route tables are not in the build yet). */
    private static TeacherDetailsActivity openTeacher() throws Exception {
        // The backend has to be up before the activity is built, because setup() already runs the
        // page's create, start and resume.
        Screens.startBackend();
        // The page reads the teacher as a long extra under "teacherID"; the assertions below
        // expect teacher 1001's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class).putExtra("teacherID", 1001L);
        // setup() takes the activity through create, start and resume, so the page returned is
        // visible and its loads have begun.
        return Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTeacherFromTheBackend() throws Exception {
        TeacherDetailsActivity activity = openTeacher();

        ViewGroup cases = activity.findViewById(R.id.ll_cases);
        // Waits for both the case rows and the name, since they can arrive at different times;
        // settle reports whether the condition came true, hence assertTrue.
        assertTrue(Screens.settle(() -> cases.getChildCount() > 0 && ((TextView) activity.findViewById(R.id.tv_teacher_name)).length() > 0));
        assertEquals("李静", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("国家二级心理咨询师", ((TextView) activity.findViewById(R.id.tv_teacher_levels)).getText().toString());
        // Each case row shows its title in android.R.id.text1; child 0 is the first case the
        // backend sent.
        assertEquals("冷战三个月后的和好", ((TextView) cases.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    /** The teacher page's booking lists the teacher's consulting services; a service's row opens its booking. */
    @Test
    public void bookingListsTheServicesAndARowOpensItsBooking() throws Exception {
        TeacherDetailsActivity activity = openTeacher();
        Screens.text(activity);
        // isShown also checks every ancestor is visible, so a hidden book button fails here rather
        // than at a click that does nothing.
        assertTrue(activity.findViewById(R.id.tv_book).isShown());
        activity.findViewById(R.id.tv_book).performClick();

        // Checking the dialog type first keeps another dialog from matching; the phone service
        // text shows the service list has loaded.
        Screens.settleUntil(activity, () -> ShadowDialog.getLatestDialog() instanceof ConsultingServicesDialog
                && Screens.text(ShadowDialog.getLatestDialog()).contains("电话咨询"));
        Dialog services = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(services).contains("一对一情感咨询"));
        RecyclerView list = services.findViewById(R.id.rv_consulting_services);
        // The second laid-out row; the assertions below expect its booking to carry service id
        // 2002.
        View row = list.getChildAt(1);
        // A zero height would mean the row was bound but never laid out, and a click on it would
        // prove nothing.
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();

        // Pops the next recorded start from the application shadow: the booking screen the row
        // opened.
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReservationConsultationActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(2002L, booking.getLongExtra("consultingServiceID", 0));
        // Picking a row also dismisses the services dialog.
        assertTrue(!services.isShowing());
    }

    /** The teacher page lists recommended teachers; a teacher's row opens that teacher's page. */
    @Test
    public void recommendedTeacherRowOpensThatTeacher() throws Exception {
        TeacherDetailsActivity activity = openTeacher();
        RecyclerView recommends = activity.findViewById(R.id.rv_teacher_recommend);
        // Two or more bound rows mean the recommendations have arrived.
        Screens.settleUntil(activity, () -> recommends.getChildCount() > 1);
        assertTrue(Screens.text(activity).contains("陈晨"));
        // tapRow returns the intent the tap started; a recommended teacher opens another teacher
        // page with that teacher's id.
        Intent next = Screens.tapRow(activity, "陈晨");
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002L, next.getLongExtra("teacherID", 0));
    }

    /** Over the main screen (its home tab opens the room a row asks for), the teacher's live row opens its live room. */
    @Test
    public void liveRowOpensItsRoom() throws Exception {
        // This test doesn't use openTeacher: it signs up and puts the main screen underneath,
        // because the room is opened through the main screen's home tab.
        Screens.startBackend();
        Screens.signUp();
        Screens.open(MainActivity.class, new Intent());
        TeacherDetailsActivity activity = Screens.open(TeacherDetailsActivity.class, new Intent().putExtra("teacherID", 1001L));
        Screens.settleUntil(activity, () -> Screens.text(activity).contains("如何走出分手的阴影"));
        AppStart.seen(Screens.row(activity, "如何走出分手的阴影")).performClick();
        // The live row's tap has to end in a started VoiceLiveActivity, which Screens.next hands
        // back.
        VoiceLiveActivity room = Screens.next(activity, VoiceLiveActivity.class);
        assertEquals(7001L, room.getIntent().getLongExtra("roomID", 0));
    }
}
