package com.za.consultation.interlocution.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.model.Question;
import com.za.consultation.interlocution.widget.TagListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job 31: a question is asked on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InterlocutionTest {
    private static final String QUESTION = "和伴侣总是因为家务吵架，每次沟通都不欢而散，应该怎样开口谈这件事才好呢？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 31: the question typed with a tag is posted, and the server's question comes back to the caller. */
    @Test
    public void askedQuestionIsPosted() throws Exception {
        Screens.signUp();
        InterlocutionPublishIssuesActivity publish = Screens.open(InterlocutionPublishIssuesActivity.class,
                new Intent().putExtra("sortName", "").putExtra("type_question", "question"));
        Screens.settleUntil(publish, () -> publish.findViewById(R.id.ctv_tag) != null
                && ((TagListView) publish.findViewById(R.id.ctv_tag)).getChildCount() > 0);
        ((EditText) publish.findViewById(R.id.et_content)).setText(QUESTION);
        ((TagListView) publish.findViewById(R.id.ctv_tag)).getChildAt(0).performClick();
        publish.getBaseTitleBar().getRightView().performClick();
        Screens.settleUntil(publish, publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(QUESTION, ((Question) shadowOf(publish).getResultIntent().getSerializableExtra("question_info")).getContent());
    }
}
