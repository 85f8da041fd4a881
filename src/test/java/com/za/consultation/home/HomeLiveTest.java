/*
 * Checks the home tab's live section on a newly signed-up user's main screen: the backend's live
 * on air and its latest replay show as cards with their labels. The header's "更多" above the live
 * card opens the voice live list with source shouye_live_more, and the live card itself starts the
 * voice room with roomID 7001.
 */
package com.za.consultation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.live.VoiceLiveActivity;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's live section (its own class: a second MainActivity in one JVM shows an empty screen). */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The live on air and the latest replay show as cards; their "更多" opens the voice live list, the live's card its room. */
    @Test
    public void homeShowsTheLiveAndTheReplay() {
        Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Both cards come from backend answers, so the wait holds until both titles are shown.
        Screens.settleUntil(main, () -> Screens.text(main).contains("如何走出分手的阴影") && Screens.text(main).contains("焦虑时怎么办"));
        View live = Screens.row(main, "如何走出分手的阴影"), replay = Screens.row(main, "焦虑时怎么办");
        // Each label is looked up inside its own card, so a label shown on the other card does not
        // count.
        assertTrue(Screens.view(live, "付费直播") != null && Screens.view(live, "0人在线") != null && Screens.view(live, "主讲：李静") != null);
        assertTrue(Screens.view(replay, "回放") != null && Screens.view(replay, "0人参与") != null);

        // The cards' parent is the home feed's RecyclerView, which lets the header row be reached
        // by adapter position.
        RecyclerView feed = (RecyclerView) live.getParent();
        // The header holding "更多" is the row one adapter position before the live card;
        // findViewHolderForAdapterPosition gives null if that row is not laid out.
        View more = feed.findViewHolderForAdapterPosition(feed.getChildAdapterPosition(live) - 1).itemView.findViewById(R.id.tv_more);
        AppStart.seen(more).performClick();
        VoiceLiveListActivity list = Screens.next(main, VoiceLiveListActivity.class);
        // The source extra tells the list which entry opened it.
        assertEquals("shouye_live_more", list.getIntent().getStringExtra("source"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("婚姻里的边界感"));

        // The live card's tap starts the room activity rather than opening it, so its intent is
        // popped from the application below.
        AppStart.seen(live).performClick();
        Intent[] room = {null};
        Screens.settleUntil(main, () -> (room[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && VoiceLiveActivity.class.getName().equals(room[0].getComponent().getClassName()));
        // 7001 is the room id of the live on air that the backend serves.
        assertEquals(7001L, room[0].getLongExtra("roomID", 0));
    }
}
