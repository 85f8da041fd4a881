package com.za.consultation.interactive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 40 and 42: a group's details as the backend serves them; the list of groups that have a playback. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveGroupTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }


    /** Job 40: the recruiting group 8001 shows its title, issue, leader, introduction, the intro video and 8 places. */
    @Test
    public void groupDetailsShowTheGroup() {
        // What Navigator.openInteractiveDetail hands the page.
        InteractiveGroupDetailsActivity detail = Screens.open(InteractiveGroupDetailsActivity.class,
                new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list"));
        Screens.settleUntil(detail, () -> Screens.text(detail).contains("情绪管理互助小组") && Screens.text(detail).contains("什么是互动小组"));
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("第1期") && shown.contains("李静") && shown.contains("由李静老师带领的线上语音小组")
                && shown.contains("每周六 20:00"));
        assertEquals(8, ((ViewGroup) detail.findViewById(R.id.flexBoxLayout)).getChildCount());
    }

    /** Job 42: the playback list shows the groups that have a playback, and not the others. */
    @Test
    public void playbackListShowsGroupsWithPlayback() {
        InteractivePayBackListActivity list = Screens.open(InteractivePayBackListActivity.class,
                new Intent().putExtra("source", "xiaozu_list"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("亲密关系成长小组"));
        assertFalse(Screens.text(list).contains("情绪管理互助小组"));
    }
}
