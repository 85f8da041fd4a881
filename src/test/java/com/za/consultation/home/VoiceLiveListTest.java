package com.za.consultation.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.home.entity.HomeLiveResponse;
import com.za.consultation.live.VoiceLiveActivity;
import com.za.consultation.main.MainActivity;
import com.za.consultation.vodplayer.VodPlayerManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The voice live list shows the lives, the coming ones and the history, and a coming live is reserved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for the three sections' rows
public class VoiceLiveListTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    @Test
    public void listShowsLivesAndReservesAComingOne() {
        Screens.signUp();
        // As Navigator.toVoiceBroadcastList(source) opens it.
        VoiceLiveListActivity screen = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("焦虑时怎么办"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("如何走出分手的阴影") && shown.contains("婚姻里的边界感") && shown.contains("主讲：李静"));

        screen.findViewById(R.id.btn_reservation).performClick();
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("已预约"));

        VoiceLiveListActivity again = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(again, () -> Screens.text(again).contains("1人预约") && Screens.text(again).contains("已预约"));
    }

    /** The history's answer that comes back after the user has left the screen is let go. */
    @Test
    public void aHistoryAnswerAfterTheScreenIsClosedIsLetGo() {
        Screens.signUp();
        ActivityController<VoiceLiveListActivity> screen = Robolectric.buildActivity(VoiceLiveListActivity.class,
                new Intent().putExtra("source", "test")).setup();
        screen.pause().stop().destroy();
        // As LiveListPresenter hands on an answer that arrives then.
        screen.get().onLoadComplete(true);
        screen.get().onLiveHistoryLoaded(new HomeLiveResponse());
    }

    /** The list's load-more answered with an empty page of the history keeps the rows already shown. */
    @Test
    public void anEmptyNextHistoryPageKeepsTheRowsShown() {
        Screens.signUp();
        VoiceLiveListActivity screen = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("焦虑时怎么办"));
        // As LiveListPresenter hands on the answer to page 2.
        screen.onLoadComplete(false);
        screen.onLiveHistoryLoaded(new HomeLiveResponse());
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("焦虑时怎么办"));
    }

    /** A past live (liveStatus 3) tapped in the history opens its room as finished, and its recording plays. */
    @Test
    public void aPastLiveOpensWithItsRecording() {
        String recording = Screens.base + "/cos/content/live7003.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(60000, 100));
        VoiceLiveActivity room = roomTappedInTheList("焦虑时怎么办");
        Screens.settleUntil(room, () -> Screens.text(room).contains("直播已结束"));
        View play = room.findViewById(R.id.iv_vod_play);
        assertTrue(play.isShown() && play.getWidth() > 0);
        play.performClick();
        Screens.settleUntil(room, () -> VodPlayerManager.getInstance().getVideoView(7003L).isPlaying());
    }

    /** A coming live tapped in the list opens its room with the start time as a date and time. */
    @Test
    public void aComingLiveShowsItsStartTime() {
        VoiceLiveActivity room = roomTappedInTheList("婚姻里的边界感");
        Screens.settleUntil(room, () -> Screens.text(room).contains("开播时间 2025-12-19"));
    }

    /** A new user's list over the main screen (its home tab opens the room that a row's tap asks for); the live's row tapped. */
    private static VoiceLiveActivity roomTappedInTheList(String topic) {
        Screens.signUp();
        Screens.open(MainActivity.class, new Intent());
        VoiceLiveListActivity list = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(list, () -> Screens.text(list).contains(topic));
        Screens.row(list, topic).performClick();
        return Screens.next(list, VoiceLiveActivity.class);
    }
}
