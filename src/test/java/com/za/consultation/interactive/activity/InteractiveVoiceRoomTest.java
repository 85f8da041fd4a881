package com.za.consultation.interactive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreren.UserManager;
import com.talreren.device.UserPrefs;
import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The group voice room, entered from a group's page. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveVoiceRoomTest {

    @Before
    public void startBackend() throws Exception {
        Screens.startBackendAndIm();
    }

    @After
    public void stopBackend() {
        Screens.stopBackendAndIm();
    }

    /**
     * A member of group 8001 taps the page's enter button: the room shows the group, its leader, its guests
     * and audience; the member goes on and off the mic, sends a comment, renames themselves and leaves.
     */
    @Test
    public void memberEntersTheRoomSpeaksCommentsRenamesAndLeaves() throws Exception {
        // Another member, on another phone, enrolled and in the room: a guest and one of the audience.
        String other = Screens.register("13911110041", "secret1");
        Screens.post("api/business/interactive/enterSubmit.do", other, "interactiveGroupID", "8001");
        Screens.post("api/ilive/interactive/roomDetail.do", other, "interactiveGroupID", "8001");
        long me = Screens.signUp();
        Screens.post("api/business/interactive/enterSubmit.do", UserPrefs.getUserToken(), "interactiveGroupID", "8001");
        // The leader has opened the member's mic.
        Screens.post("api/ilive/interactive/microphone.do", other, "interactiveGroupID", "8001", "microphoneType", "1",
                "userIDList", String.valueOf(me));
        Screens.imLogin(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        InteractiveVoiceRoomActivity room = enterFromTheGroupPage();
        String myName = UserManager.getInstance().getNickName();
        // The group's leader, its two guests (members on their seats) and its audience (two avatars).
        Screens.settleUntil(room, () -> Screens.text(room).contains(myName) && room.findViewById(R.id.lin_user_list_container) != null
                && ((ViewGroup) room.findViewById(R.id.lin_user_list_container)).getChildCount() == 2);
        ViewGroup guests = room.findViewById(R.id.flexBoxLayout);
        String shown = Screens.text(room);
        assertTrue(shown, shown.contains("情绪管理互助小组") && shown.contains("第1期") && shown.contains("李静"));
        assertEquals(2, guests.getChildCount());

        // On the mic and off again.
        View mic = room.findViewById(R.id.iv_voice_operate);
        assertTrue(mic.isShown() && mic.getWidth() > 0);
        mic.performClick();
        Screens.settleUntil(room, () -> icon(mic) == R.drawable.icon_forbidden_yellow_close);
        Thread.sleep(1000); // the button takes one tap a second (clickWithTrigger)
        mic.performClick();
        Screens.settleUntil(room, () -> icon(mic) == R.drawable.icon_forbidden_yellow_open);
        assertTrue(Screens.backend.kept("groupMics").toString().contains("\"on\":false"));

        // A comment sent shows in the room's list.
        room.findViewById(R.id.tv_comment).performClick();
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_comment)).setText("大家好");
        input.findViewById(R.id.tv_send_comment).performClick();
        Screens.settleUntil(room, () -> Screens.text(room).contains("大家好"));

        // Renaming from the member's own seat.
        View mySeat = seat(guests, myName);
        assertNotNull(mySeat);
        mySeat.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_nickname)).setText("小树");
        rename.findViewById(R.id.tv_confirm).performClick();
        Screens.settleUntil(room, () -> !rename.isShowing() && seat(guests, "小树") != null);

        // Leaving: a member confirms.
        room.findViewById(R.id.iv_close).performClick();
        View leave = ShadowDialog.getLatestDialog().findViewById(com.talreren.R.id.left_button);
        assertEquals(room.getString(R.string.exit_yes), ((TextView) leave).getText().toString());
        leave.performClick();
        assertTrue(room.isFinishing());
    }

    /**
     * One of the audience (not enrolled) enters from the group's page; the leader opens the vote and the help
     * dialog asks whom to help: the user picks the guest's seat and votes.
     */
    @Test
    public void audienceVotesInTheHelpDialogWhenTheLeaderOpensTheVote() throws Exception {
        String other = Screens.register("13911110041", "secret1");
        Screens.post("api/business/interactive/enterSubmit.do", other, "interactiveGroupID", "8001");
        long guest = Screens.post("api/ilive/interactive/guests.do", other, "interactiveGroupID", "8001")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("userID").getAsLong();
        long me = Screens.signUp();
        Screens.imLogin(me);

        InteractiveVoiceRoomActivity room = enterFromTheGroupPage();
        Screens.settleUntil(room, () -> room.findViewById(R.id.flexBoxLayout) != null
                && ((ViewGroup) room.findViewById(R.id.flexBoxLayout)).getChildCount() == 1);

        // The leader opens the vote (from the leader's app).
        Screens.post("api/ilive/interactive/voteOpen.do", other, "interactiveGroupID", "8001", "itemNO", "1");
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog help = ShadowDialog.getLatestDialog();
        String asked = Screens.text(help);
        assertTrue(asked, asked.contains("你觉得哪位组员最需要帮助？"));
        RecyclerView seats = help.findViewById(R.id.recyclerView);
        assertEquals(1, seats.getChildCount());
        seats.getChildAt(0).performClick();
        help.findViewById(R.id.tv_confirm).performClick();
        Screens.settleUntil(room, () -> !help.isShowing());
        String votes = Screens.backend.kept("groupVotes").toString();
        assertTrue(votes, votes.contains("\"userID\":" + me) && votes.contains("\"passiveUserID\":\"" + guest + "\""));
    }

    /** Group 8001's page, its enter button tapped: the room it starts. */
    private static InteractiveVoiceRoomActivity enterFromTheGroupPage() {
        InteractiveGroupDetailsActivity detail = Screens.open(InteractiveGroupDetailsActivity.class,
                new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list"));
        Screens.settleUntil(detail, () -> Screens.text(detail).contains("情绪管理互助小组"));
        detail.findViewById(R.id.tv_join_group).performClick();
        return Robolectric.buildActivity(InteractiveVoiceRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The guest seat's name view that shows the name, or null. */
    private static View seat(ViewGroup guests, String name) {
        for (int i = 0; i < guests.getChildCount(); i++) {
            TextView username = guests.getChildAt(i).findViewById(R.id.tv_username);
            if (name.contentEquals(username.getText())) {
                return username;
            }
        }
        return null;
    }
}
