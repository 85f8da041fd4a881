package com.za.consultation.interlocution.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.CommentEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 30: a question's page: read it with its answers, answer it, applaud an answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
    private static final String QUESTION = "工作压力大到失眠，该怎么调整？";
    private static final String ANSWER = "睡前一小时放下手机，试试写下明天的安排。";
    private static final String MINE = "白天多晒太阳，晚上做几分钟深呼吸。";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 30: a second user reads the question and its answer, posts an answer through the dialog and applauds the first. */
    @Test
    public void questionIsReadAnsweredAndApplauded() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        long questionID = qa.sendQuestionPublish(101, QUESTION, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        long answerID = qa.sendAnswerQuestion(questionID, ANSWER, 0, null).blockingFirst().data.getQuestionAnswer().getQuestionAnswerID();
        Screens.signUp();
        // What Navigator.toAnswerDetail hands the page.
        InterlocutionIssuesDetailActivity page = Screens.open(InterlocutionIssuesDetailActivity.class, new Intent()
                .putExtra("questionID", questionID).putExtra("answerID", 0L).putExtra("type_question", "question"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(QUESTION) && Screens.text(page).contains(ANSWER));

        page.findViewById(R.id.ll_add_comment).performClick();
        ((EditText) page.findViewById(R.id.edit_content)).setText(MINE);
        page.findViewById(R.id.tv_save).performClick();
        Screens.settleUntil(page, () -> shows(page.findViewById(R.id.recycleView), MINE));
        List<CommentEntity> answers = qa.getAnswerList(questionID, 1).blockingFirst().data.getList();
        assertEquals(2, answers.size());

        View row = rowOf(page.findViewById(R.id.recycleView), ANSWER);
        row.findViewById(R.id.ll_like).performClick();
        Screens.settleUntil(page, () -> qa.getSingleAnswerDetail(answerID).blockingFirst().data.getQuestionAnswer().getApplaudNum() == 1);
        assertEquals(Screens.text(page), "1", ((TextView) row.findViewById(R.id.tv_like_number)).getText().toString());
    }

    /** The row of a list that shows this text. */
    private static View rowOf(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (shows(child, text)) {
                    return view instanceof androidx.recyclerview.widget.RecyclerView ? child : rowOf(child, text);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
