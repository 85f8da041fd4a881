package com.za.consultation.live.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talreren.statistics.StatisticsManager;
import com.talreren.statistics.service.StatisticsReportService;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.live.VideoLiveListActivity;
import com.za.consultation.live.widget.VideoPlayBackLayout;
import com.za.consultation.vodplayer.view.LongVideoView;
import com.za.consultation.widget.dialog.UpMicDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video live room, opened from a row of the video live list. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackendAndIm();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackendAndIm();
    }

    /**
     * The statistics manager outlives each test's application, and Robolectric drops the main looper's tasks between
     * tests, so an upload that the last test saw arrive may never have ended (its end turns the cache mode off). Each
     * test starts as a new process does, with no upload running.
     */
    @Before
    public void noUploadRunning() {
        StatisticsManager.getInstance().setCacheMode(false);
    }

    @Test
    public void aRoomTappedInTheListShowsItsTeacherAndTakesFollowCommentsGiftsAndLeaving() throws Exception {
        long userId = Screens.signUp();
        Screens.imLogin(userId);
        VideoLiveListActivity list = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("李静的情感直播间"));
        Screens.row(list, "李静的情感直播间").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class, next).setup();
        VideoChatActivity room = controller.get();
        Screens.settleUntil(room, () -> Screens.text(room).contains("1人在线"));
        String shown = Screens.text(room);
        assertTrue(shown, shown.contains("李静的情感直播间") && shown.contains("李静") && shown.contains("国家二级心理咨询师"));

        // The first visit shows the guide over the room; a tap takes each of its three pages away.
        for (int page = 0; page < 3; page++) {
            room.getWindow().getDecorView().findViewWithTag("video_chat_guide").performClick();
        }
        assertEquals(null, room.getWindow().getDecorView().findViewWithTag("video_chat_guide"));
        // Five seconds later a viewer of a room with no guest on the mic is invited to join it.
        Screens.settleUntil(room, () -> ShadowDialog.getLatestDialog() instanceof UpMicDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Follow the teacher.
        tap(room, room.findViewById(R.id.tv_guanzhu));
        Screens.settleUntil(room, () -> Screens.text(room).contains("已关注"));
        assertTrue(Screens.backend.kept("follows").toString(), Screens.backend.kept("follows").toString().contains("\"userID\":" + userId));

        // A comment sent shows in the room's message list.
        tap(room, room.findViewById(R.id.tv_comment));
        Screens.settleUntil(room, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_comment)).setText("老师晚上好");
        input.findViewById(R.id.tv_send_comment).performClick();
        Screens.settleUntil(room, () -> Screens.text(room).contains("老师晚上好"));
        // The same comment again is turned away.
        tap(room, room.findViewById(R.id.tv_comment));
        Screens.settleUntil(room, () -> input.isShowing());
        ((EditText) input.findViewById(R.id.edt_comment)).setText("老师晚上好");
        input.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());

        // The gift panel opens from the room.
        tap(room, room.findViewById(R.id.iv_gift));
        Screens.settleUntil(room, () -> ShadowDialog.getLatestDialog() != input && Screens.text(ShadowDialog.getLatestDialog()).contains("玫瑰"));
        ShadowDialog.getLatestDialog().dismiss();

        // Apply for the mic, then leave: the room leaves the mic queue on the backend.
        tap(room, room.findViewById(R.id.iv_voice_operate));
        Screens.settleUntil(room, () -> Screens.text(ShadowDialog.getLatestDialog()).contains("单人连麦"));
        Dialog apply = ShadowDialog.getLatestDialog();
        Screens.settleUntil(room, () -> Screens.text(apply).contains("人排队中"));
        apply.findViewById(R.id.tv_single_up_mic).performClick();
        Screens.settleUntil(room, () -> Screens.text(room).contains("已申请连麦"));
        assertTrue(Screens.backend.kept("micApplies").toString().contains("\"userID\":" + userId));
        room.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        Screens.settleUntil(room, () -> Screens.text(leave).contains("离开房间将取消连麦申请"));
        leave.findViewById(R.id.left_button).performClick();
        controller.pause().stop().destroy();
        Screens.settleUntil(room, () -> !Screens.backend.kept("micApplies").toString().contains("\"userID\":" + userId));
    }

    /** An ended room with a recording, tapped in the list, plays the recording in the room; leaving reports how far it played. */
    @Test
    public void anEndedRoomTappedInTheListPlaysItsRecording() {
        String recording = Screens.base + "/cos/content/video5003.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(600000, 100));
        long userId = Screens.signUp();
        Screens.imLogin(userId);
        VideoLiveListActivity list = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("分手后如何自处（回放）"));
        Screens.row(list, "分手后如何自处（回放）").performClick();
        ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoChatActivity room = controller.get();
        VideoPlayBackLayout playback = room.findViewById(R.id.videoPlayBackLayout);
        Screens.settleUntil(room, () -> playback.isShown());
        // The first visit's guide, tapped away.
        for (int page = 0; page < 3; page++) {
            room.getWindow().getDecorView().findViewWithTag("video_chat_guide").performClick();
        }

        tap(room, playback.findViewById(R.id.tv_play_back_title));
        LongVideoView player = playback.findViewById(R.id.video_view);
        assertEquals(recording, player.getPlayUrl());
        Screens.settleUntil(room, () -> player.isPlaying() && playback.getCurrentDuration() >= 3000);

        // Leaving reports the room and the position reached; the report schedule's service posts it (in the kept
        // JSON text the fields' separator is escaped).
        String leave = "5003\\\\u0001app_livevideo_detail_leave_enter\\\\u0001" + playback.getCurrentDuration() + "\\\"";
        controller.pause().stop().destroy();
        Robolectric.buildService(StatisticsReportService.class).create().startCommand(0, 1);
        Screens.settleUntil(room, () -> Screens.backend.kept("statistics").toString().contains(leave));
    }

    /** The ranking tab's week list, tapped, is reported once. */
    @Test
    public void theWeekRankingTappedIsReportedOnce() {
        long userId = Screens.signUp();
        Screens.imLogin(userId);
        VideoLiveListActivity list = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("成长夜话"));
        Screens.row(list, "成长夜话").performClick();
        ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoChatActivity room = controller.get();
        Screens.settleUntil(room, () -> Screens.text(room).contains("排行")
                && room.getWindow().getDecorView().findViewWithTag("video_chat_guide") != null);
        for (int page = 0; page < 3; page++) {
            room.getWindow().getDecorView().findViewWithTag("video_chat_guide").performClick();
        }

        Screens.view(room.getWindow().getDecorView(), "排行").performClick();
        Screens.settleUntil(room, () -> Screens.text(room).contains("周榜"));
        tap(room, Screens.find(room.getWindow().getDecorView(), "周榜"));
        controller.pause().stop().destroy();
        Robolectric.buildService(StatisticsReportService.class).create().startCommand(0, 1);
        Screens.settleUntil(room, () -> Screens.backend.kept("statistics").toString().contains("app_livevideo_detail_weeklist"));
        String kept = Screens.backend.kept("statistics").toString();
        assertEquals(kept, kept.indexOf("app_livevideo_detail_weeklist"), kept.lastIndexOf("app_livevideo_detail_weeklist"));
    }

    private static void tap(VideoChatActivity room, View view) {
        Screens.text(room);
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }
}
