package com.za.consultation.mine;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.talreren.network.NetworkManager;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: my questions and my answers. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {
    private static final String THEIRS = "刚毕业不知道选什么工作，怎么找方向？";
    private static final String MINE = "总觉得朋友们都在疏远我，是我想多了吗？";
    private static final String ANSWER = "先列出你做过最投入的三件事，从里面找共同点。";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 35: the page (MineActivity's route, no extras) lists the user's question in one tab and the answer given in the other. */
    @Test
    public void myQuestionsAndAnswersAreListed() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        long theirs = qa.sendQuestionPublish(103, THEIRS, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        Screens.signUp();
        qa.sendQuestionPublish(101, MINE, 0, "", null, 0, null).blockingFirst();
        qa.sendAnswerQuestion(theirs, ANSWER, 0, null).blockingFirst();
        MyPublishActivity page = Screens.open(MyPublishActivity.class, new Intent());
        Screens.settleUntil(page, () -> Screens.text(page).contains(MINE) && Screens.text(page).contains(ANSWER));
        assertFalse(Screens.text(page).contains("\n" + THEIRS + "\n"));
    }
}
