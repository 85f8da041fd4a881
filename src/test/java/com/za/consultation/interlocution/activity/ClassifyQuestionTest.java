package com.za.consultation.interlocution.activity;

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

/** Job 29: the questions of one category. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyQuestionTest {
    private static final String LOVE = "恋爱三年他从不主动提结婚，我该不该问？";
    private static final String FAMILY = "婆婆总插手我们的育儿方式怎么办？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 29: the page of category 101, as Navigator.openOption opens it, lists its question, not one of category 102, and the category's teacher. */
    @Test
    public void categoryPageListsItsQuestions() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        qa.sendQuestionPublish(101, LOVE, 0, "", null, 0, null).blockingFirst();
        qa.sendQuestionPublish(102, FAMILY, 0, "", null, 0, null).blockingFirst();
        ClassifyQuestionActivity page = Screens.open(ClassifyQuestionActivity.class,
                new Intent().putExtra("optionKey", 101).putExtra("optionName", "情感"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(LOVE) && Screens.text(page).contains("李静"));
        assertFalse(Screens.text(page).contains(FAMILY));
    }
}
