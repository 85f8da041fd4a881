package com.za.consultation.poll;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talreren.network.NetworkManager;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 36: a poll topic's page with the polls of that topic. */
@RunWith(RobolectricTestRunner.class)
public class PollDetailTest {
    private static final String POLL = "异地恋两年了，你觉得还该坚持下去吗？";
    private static final String OTHER = "结婚一定要彩礼吗？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 36: the page of topic 1, as Navigator.openTopic opens it, lists the poll of topic 1, not that of topic 2. */
    @Test
    public void topicPageShowsItsPolls() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        qa.sendQuestionPublish(101, POLL, 0, "", Arrays.asList("坚持", "放手"), 1, 1).blockingFirst();
        qa.sendQuestionPublish(102, OTHER, 0, "", Arrays.asList("要", "不要"), 1, 2).blockingFirst();
        PollDetailActivity page = Screens.open(PollDetailActivity.class,
                new Intent().putExtra("question_topic_id", 1).putExtra("question_topic_name", "#异地恋该不该坚持#"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(POLL));
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("1 坚持") && shown.contains("2 放手") && shown.contains("1人参与") && !shown.contains(OTHER));
    }
}
