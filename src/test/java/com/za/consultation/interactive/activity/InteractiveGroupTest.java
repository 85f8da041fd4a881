package com.za.consultation.interactive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.za.consultation.R;
import com.talreren.router.RouteRequest;
import com.talreren.router.Router;
import com.za.consultation.AppStart;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A group's details as the backend serves them, the wish to join a full group; the playbacks and their push route. */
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


    /** The recruiting group 8001 shows its title, issue, leader, introduction, the intro video and 8 places. */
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
        assertFalse(shown, shown.contains("null") || shown.contains("已报名"));
        Screens.view(detail.getWindow().getDecorView(), "我要报名");
    }

    /** With every place taken, the join button offers the wish to join, which the backend keeps. */
    @Test
    public void fullGroupOffersTheWish() throws Exception {
        for (int i = 0; i < 8; i++) {
            String token = Screens.register("1371234000" + i, "secret1");
            Screens.post("api/business/interactive/enterSubmit.do", token, "interactiveGroupID", "8001");
        }
        long me = Screens.signUp();
        InteractiveGroupDetailsActivity detail = Screens.open(InteractiveGroupDetailsActivity.class,
                new Intent().putExtra("interactiveGroupID", 8001L).putExtra("source", "xiaozu_list"));
        Screens.settleUntil(detail, () -> Screens.text(detail).contains("情绪管理互助小组"));

        Screens.view(detail.getWindow().getDecorView(), "我要报名").performClick();
        Dialog wish = ShadowDialog.getLatestDialog();
        Screens.settleUntil(detail, () -> Screens.text(wish).contains("登记意向"));
        View confirm = wish.findViewById(R.id.tv_confirm);
        assertTrue(confirm.isShown() && confirm.getWidth() > 0);
        confirm.performClick();

        Screens.settleUntil(detail, () -> Screens.backend.kept("groupWishes").size() == 1);
        String kept = Screens.backend.kept("groupWishes").get(0);
        assertTrue(kept, kept.contains("\"userID\":" + me) && kept.contains("8001"));
    }

    /** A push for a group's playback (route code 41) opens the playback page, which shows the group and its recording. */
    @Test
    public void playbackRouteOpensThePlayback() {
        Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        RouteRequest request = new RouteRequest();
        request.directType = 41;
        request.params = "{\"interactiveGroupID\":8002}";

        Router.routePageMessage(request, "app_push");

        Intent[] next = {null};
        Screens.settleUntil(main, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(InteractivePlayBackActivity.class.getName(), next[0].getComponent().getClassName());
        InteractivePlayBackActivity playback = Screens.open(InteractivePlayBackActivity.class, next[0]);
        Screens.settleUntil(playback, () -> Screens.text(playback).contains("亲密关系成长小组"));
    }

    /** The playback list shows the groups that have a playback, and not the others. */
    @Test
    public void playbackListShowsGroupsWithPlayback() {
        InteractivePayBackListActivity list = Screens.open(InteractivePayBackListActivity.class,
                new Intent().putExtra("source", "xiaozu_list"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("亲密关系成长小组"));
        assertFalse(Screens.text(list).contains("情绪管理互助小组"));
    }

    /** Over the main screen (its home tab opens what a row asks for), a playback row opens that group's playback. */
    @Test
    public void playbackRowOpensItsPlayback() {
        Screens.signUp();
        Screens.open(MainActivity.class, new Intent());
        InteractivePayBackListActivity list = Screens.open(InteractivePayBackListActivity.class,
                new Intent().putExtra("source", "xiaozu_list"));
        Screens.settleUntil(list, () -> Screens.text(list).contains("亲密关系成长小组"));
        AppStart.seen(Screens.row(list, "亲密关系成长小组")).performClick();
        InteractivePlayBackActivity playback = Screens.next(list, InteractivePlayBackActivity.class);
        assertEquals(8002L, playback.getIntent().getLongExtra("interactiveGroupID", 0));
        Screens.settleUntil(playback, () -> Screens.text(playback).contains("亲密关系成长小组"));
    }
}
