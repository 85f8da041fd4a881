package com.za.consultation.message;

import android.app.Activity;
import android.content.Intent;

import com.za.consultation.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notices that the server's accounts send a user through the IM (each screen reads the conversation
 * with its account: 10001 system, 10002 comments, 10003 likes, 10004 the assistant) show on their screens,
 * opened with the extras that Navigator.toSystemUser1000NSession puts; the conversation list names the accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private long user;

    @Before
    public void setUp() throws Exception {
        Screens.startBackendAndIm();
        user = Screens.signUp();
        Screens.imLogin(user);
    }

    @After
    public void tearDown() {
        Screens.stopBackendAndIm();
    }

    @Test
    public void eachNoticeScreenShowsItsAccountsNotice() {
        Screens.im.notice(10001, user, "{\"content\":\"今晚八点直播：走出失恋\",\"pushDirectID\":8,\"bgUrl\":\"\",\"pushDirectParams\":\"\"}");
        Screens.im.notice(10002, user, "{\"objectName\":\"小林\",\"remark\":\"评论了你的提问\",\"content\":\"先照顾好自己\",\"businessContent\":\"分手后怎么调整？\",\"pushDirectID\":-1}");
        Screens.im.notice(10003, user, "{\"objectName\":\"小周\",\"remark\":\"赞了你的回答\",\"content\":\"多和朋友聊聊\",\"pushDirectID\":-1}");
        Screens.im.notice(10004, user, "{\"content\":\"欢迎来到心理咨询，有问题随时问我\",\"linkName\":\"\"}");

        // The conversation list names the accounts beside their last notices.
        MyMessageActivity list = Screens.open(MyMessageActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains("系统消息\n") && Screens.text(list).contains("小助手\n"));

        shows(SystemSessionListActivity.class, 10001, "今晚八点直播：走出失恋");
        shows(CommentListActivity.class, 10002, "先照顾好自己");
        shows(LikeListActivity.class, 10003, "多和朋友聊聊");
        shows(AssistantListActivity.class, 10004, "欢迎来到心理咨询，有问题随时问我");
    }

    private static void shows(Class<? extends Activity> type, long userId, String notice) {
        Activity screen = Screens.open(type, new Intent().putExtra("userID", userId));
        Screens.settleUntil(screen, () -> Screens.text(screen).contains(notice));
    }
}
