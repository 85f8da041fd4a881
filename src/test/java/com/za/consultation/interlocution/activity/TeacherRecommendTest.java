package com.za.consultation.interlocution.activity;

import android.content.Intent;

import com.talreren.network.NetworkManager;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 33: the teacher-recommended questions. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRecommendTest {
    private static final String QUESTION = "总是忍不住拿自己和别人比较，怎么走出来？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 33: the list (route /base/TeacherRecommenIssuesActivity, no extras) shows the question the backend serves. */
    @Test
    public void recommendedQuestionsAreListed() {
        Screens.signUp();
        NetworkManager.getService(InterlocutionService.class).sendQuestionPublish(103, QUESTION, 0, "", null, 0, null).blockingFirst();
        TeacherRecommenIssuesActivity list = Screens.open(TeacherRecommenIssuesActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains(QUESTION) && Screens.text(list).contains("成长"));
    }
}
