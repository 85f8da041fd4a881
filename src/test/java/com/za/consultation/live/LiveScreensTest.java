package com.za.consultation.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.talreren.device.UserPrefs;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.home.VoiceLiveListActivity;
import com.za.consultation.live.entity.GroupEntity;
import com.za.consultation.main.MainActivity;
import com.za.consultation.message.model.MessageEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lives against the backend: the video live list (43) and a voice live room (46). */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackendAndIm();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackendAndIm();
    }

    /** The video live list shows the backend's live tags as tabs, the first tag's rooms and their online counts. */
    @Test
    public void listShowsTagsAndTheFirstTagsRooms() {
        // As Navigator.toLiveBroadcastList opens it (no extras).
        VideoLiveListActivity screen = Screens.open(VideoLiveListActivity.class, new Intent());
        Screens.settleUntil(screen, () -> Screens.text(screen).contains("李静的情感直播间"));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("情感") && shown.contains("成长") && shown.contains("国家二级心理咨询师"));
        assertTrue(shown, shown.contains("0在线") && !shown.contains("5001在线"));
    }

    /**
     * A listener taps a live on air in the list, pulls the comment list down for the comments written before
     * they came in, and comments in its room; the comments of the room's listeners reach each other.
     */
    @Test
    public void aCommentInTheRoomShowsAndReachesTheOthers() {
        Screens.signUp();
        Screens.ImPeer other = new Screens.ImPeer(UserPrefs.getUserId(), UserPrefs.getUserToken());
        other.joinGroup("live_7001");
        other.sendToGroup("live_7001", MessageEntity.generateGroupChatItem("我先来说一句", 5, GroupEntity.SUB_MSG_TYPE_ZHUJIANG).content);
        Screens.imLogin(Screens.signUp());
        Screens.open(MainActivity.class, new Intent());
        VoiceLiveListActivity list = Screens.open(VoiceLiveListActivity.class, new Intent().putExtra("source", "test"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("如何走出分手的阴影"));
        Screens.row(list, "如何走出分手的阴影").performClick();

        VoiceLiveActivity room = Screens.next(list, VoiceLiveActivity.class);
        Screens.settleUntil(room, () -> Screens.text(room).contains("直播中") && Screens.text(room).contains("1人在线"));
        assertFalse(Screens.text(room).contains("我先来说一句"));
        // The pull down asks the list's refresh listener for the earlier comments.
        AppStart.seen((DragRecyclerView) room.findViewById(R.id.rv_msg_info)).refresh();
        Screens.settleUntil(room, () -> Screens.text(room).contains("我先来说一句"));
        View send = room.findViewById(R.id.tv_send_comment);
        assertTrue(send.isShown() && send.getWidth() > 0);
        ((EditText) room.findViewById(R.id.edt_comment)).setText("老师讲得真好");
        send.performClick();

        Screens.settleUntil(room, () -> Screens.text(room).contains("老师讲得真好")
                && other.received != null && other.received.content.contains("老师讲得真好"));

        // The other listener's comment, written as the app writes one, shows in the room too.
        other.sendToGroup("live_7001", MessageEntity.generateGroupChatItem("我也有同感", 5, GroupEntity.SUB_MSG_TYPE_ZHUJIANG).content);
        Screens.settleUntil(room, () -> Screens.text(room).contains("我也有同感"));
        other.release();
    }
}
