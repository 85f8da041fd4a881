package com.za.consultation.interlocution.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 32: searching the questions by their text. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSearchTest {
    private static final String FOUND = "孩子上初中后不愿和父母说话，怎么办？";
    private static final String OTHER = "换工作前要做哪些准备？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 32: typing a word lists the question that holds it and not the other one. */
    @Test
    public void typedWordFindsItsQuestion() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        qa.sendQuestionPublish(102, FOUND, 0, "", null, 0, null).blockingFirst();
        qa.sendQuestionPublish(103, OTHER, 0, "", null, 0, null).blockingFirst();
        // Navigator.openSearch opens it with no extras.
        InterlocutionSearchActivity search = Screens.open(InterlocutionSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("父母");
        Screens.settleUntil(search, () -> Screens.text(search).contains(FOUND));
        assertFalse(Screens.text(search).contains(OTHER));
    }
}
