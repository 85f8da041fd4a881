package com.za.consultation.interactive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.za.consultation.AppStart;
import com.za.consultation.Screens;
import com.za.consultation.interactive.fragment.InteractiveRecruitmentFragment;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interactive center and the list of groups by state; a group's row. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveCenterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The center (route /bse/interactive_activity) shows the introduction and the backend's groups. */
    @Test
    public void centerShowsIntroductionAndGroups() {
        InteractiveActivity center = Screens.open(InteractiveActivity.class, new Intent());
        Screens.settleUntil(center, () -> Screens.text(center).contains("什么是互动小组")
                && Screens.text(center).contains("情绪管理互助小组") && Screens.text(center).contains("亲密关系成长小组"));
    }

    /** The group list (route /base/InteractiveListActivity) has its four state tabs and lists the recruiting group under 招募中. */
    @Test
    public void groupListHasItsTabsAndGroups() {
        InteractiveListActivity list = Screens.open(InteractiveListActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("情绪管理互助小组"));
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("招募中\n未开始\n进行中\n已结束"));
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (tab instanceof InteractiveRecruitmentFragment) {
                Screens.view(tab.getView(), "情绪管理互助小组");
            }
        }
    }

    /** Over the main screen (its home tab opens what a row asks for), the 进行中 row opens its group's voice room. */
    @Test
    public void ongoingRowOpensItsVoiceRoom() {
        Screens.signUp();
        Screens.open(MainActivity.class, new Intent());
        InteractiveListActivity list = Screens.open(InteractiveListActivity.class, new Intent());
        Screens.view(list.getWindow().getDecorView(), "进行中").performClick();
        Screens.settleUntil(list, () -> Screens.text(list).contains("亲密关系成长小组"));
        AppStart.seen(Screens.row(list, "亲密关系成长小组")).performClick();
        Intent[] room = {null};
        Screens.settleUntil(list, () -> (room[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && InteractiveVoiceRoomActivity.class.getName().equals(room[0].getComponent().getClassName()));
        assertEquals(8002L, room[0].getLongExtra("interactiveGroupID", 0));
    }
}
