/*
 * Exercises the question-and-answer screens against a local backend that is started once for the
 * whole class. Each test signs up one or more users and seeds questions or answers straight
 * through InterlocutionService, using blockingFirst so the data exists before any screen opens. It
 * then opens a screen with the extras its navigator would pass and polls the rendered text until
 * the seeded content shows, or reads the backend's own counts back through the service. Because
 * one server serves every test, data posted by an earlier test may still be there when a later one
 * runs.
 */
package com.za.consultation.interlocution.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreren.framework.bus.EventBusUtils;
import com.talreren.network.NetworkManager;
import com.talreren.router.RouteRequest;
import com.talreren.router.Router;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.event.InterlocutionCommentEvent;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.CommentEntity;
import com.za.consultation.interlocution.model.Question;
import com.za.consultation.interlocution.widget.TagListView;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Q&A against the stand-in backend: asking (31), a question's page (30), its route (34), search (32), a category (29), teacher-recommended questions (33). */
@RunWith(RobolectricTestRunner.class)
public class InterlocutionTest {
    /**
     * Every text is distinct, so a check such as contains(FOUND) or !contains(OTHER) cannot be met
     * or broken by a question another test left on the shared backend.
     */
    private static final String QUESTION = "和伴侣总是因为家务吵架，每次沟通都不欢而散，应该怎样开口谈这件事才好呢？";
    private static final String ASKED = "工作压力大到失眠，该怎么调整？";
    private static final String ANSWERED = "睡前一小时放下手机，试试写下明天的安排。";
    private static final String MY_ANSWER = "白天多晒太阳，晚上做几分钟深呼吸。";
    private static final String FOUND = "孩子上初中后不愿和父母说话，怎么办？";
    private static final String OTHER = "换工作前要做哪些准备？";
    private static final String LOVE = "恋爱三年他从不主动提结婚，我该不该问？";
    private static final String FAMILY = "婆婆总插手我们的育儿方式怎么办？";
    private static final String COUNTED = "分手后总忍不住翻看对方的动态，怎么放下？";
    private static final String ROUTED = "总在深夜胡思乱想，怎么让自己停下来？";
    private static final String RECOMMENDED = "总是忍不住拿自己和别人比较，怎么走出来？";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The question typed with a tag and two pictures is posted, and the server's question comes back to the caller with both. */
    @Test
    public void askedQuestionIsPosted() throws Exception {
        // Signing up first makes the post that follows belong to this user.
        Screens.signUp();
        InterlocutionPublishIssuesActivity publish = Screens.open(InterlocutionPublishIssuesActivity.class,
                new Intent().putExtra("sortName", "").putExtra("type_question", "question"));
        // Tags arrive asynchronously; clicking getChildAt(0) before any tag is added would hit a
        // null child, so the wait requires at least one.
        Screens.settleUntil(publish, () -> publish.findViewById(R.id.ctv_tag) != null
                && ((TagListView) publish.findViewById(R.id.ctv_tag)).getChildCount() > 0);
        ((EditText) publish.findViewById(R.id.et_content)).setText(QUESTION);
        // Calling onImagesPicked directly skips the picker and hands over exactly two pictures,
        // which is the count asserted at the end.
        publish.onImagesPicked(Arrays.asList(Screens.picture("q1.png"), Screens.picture("q2.png")));
        ((TagListView) publish.findViewById(R.id.ctv_tag)).getChildAt(0).performClick();
        // The title bar's right view submits; the screen finishes after the post returns, and only
        // then are the result code and the "question_info" extra read.
        publish.getBaseTitleBar().getRightView().performClick();
        Screens.settleUntil(publish, publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        Question question = (Question) shadowOf(publish).getResultIntent().getSerializableExtra("question_info");
        assertEquals(QUESTION, question.getContent());
        assertEquals(2, question.getImageURLs().size());
        // The second URL holding the backend's "/cos/image/" path shows the picture came back from
        // the server rather than as a local file.
        assertTrue(question.getImageURLs().toString(), question.getImageURLs().get(1).contains("/cos/image/"));
    }

    /** A push or link for a question (route code 24) opens the question's page. */
    @Test
    public void questionRouteOpensItsPage() {
        Screens.signUp();
        // The question is created first, with 102 as its category key, so that its server ID is
        // known before the route parameters are built.
        long questionID = NetworkManager.getService(InterlocutionService.class)
                .sendQuestionPublish(102, ROUTED, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        // The route is fired while MainActivity is open, as when a push arrives in the running
        // app.
        Screens.open(MainActivity.class, new Intent());
        RouteRequest request = new RouteRequest();
        request.directType = 24;
        // params is JSON text; for questionID 42 it reads {"questionID":42}.
        request.params = "{\"questionID\":" + questionID + "}";

        Router.routePageMessage(request, "app_push");

        // A one-element array lets the lambda store the started Intent, because a lambda can only
        // capture effectively final locals.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the queue, so it is kept here instead of
        // being read a second time.
        assertTrue(Screens.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(InterlocutionIssuesDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The captured intent is opened unchanged, so the page reads the questionID that the route
        // put into it.
        InterlocutionIssuesDetailActivity page = Screens.open(InterlocutionIssuesDetailActivity.class, next[0]);
        Screens.settleUntil(page, () -> Screens.text(page).contains(ROUTED));
    }

    /** A second user reads the question and its answer, posts an answer through the dialog and applauds the first. */
    @Test
    public void questionIsReadAnsweredAndApplauded() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        long questionID = qa.sendQuestionPublish(101, ASKED, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        // answerID is kept so that the applaud on this answer can be checked on the backend later.
        long answerID = qa.sendAnswerQuestion(questionID, ANSWERED, 0, null).blockingFirst().data.getQuestionAnswer().getQuestionAnswerID();
        // The second signUp switches the current user, so the page is read and applauded by
        // someone other than the author.
        Screens.signUp();
        // What Navigator.toAnswerDetail hands the page.
        InterlocutionIssuesDetailActivity page = Screens.open(InterlocutionIssuesDetailActivity.class, new Intent()
                .putExtra("questionID", questionID).putExtra("answerID", 0L).putExtra("type_question", "question"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(ASKED) && Screens.text(page).contains(ANSWERED));

        // ll_add_comment opens the answer input and tv_save posts what was typed.
        page.findViewById(R.id.ll_add_comment).performClick();
        ((EditText) page.findViewById(R.id.edit_content)).setText(MY_ANSWER);
        page.findViewById(R.id.tv_save).performClick();
        // The typed answer stays in the input until the post comes back: wait for the backend to hold it.
        Screens.settleUntil(page, () -> qa.getAnswerList(questionID, 1).blockingFirst().data.getList().size() == 2);
        // Checked after the backend count reaches two, so the text found is the posted row and not
        // the draft.
        Screens.settleUntil(page, () -> Screens.text(page).contains(MY_ANSWER));

        // The row is looked up by ANSWERED, so the applaud goes to the first user's answer and not
        // to the one just posted.
        View row = Screens.row(page, ANSWERED);
        row.findViewById(R.id.ll_like).performClick();
        // The backend's count is polled rather than the view, so the click must have reached the
        // server; the next line then requires the row to show "1".
        Screens.settleUntil(page, () -> qa.getSingleAnswerDetail(answerID).blockingFirst().data.getQuestionAnswer().getApplaudNum() == 1);
        assertEquals(Screens.text(page), "1", ((TextView) row.findViewById(R.id.tv_like_number)).getText().toString());
    }

    /** An answer posted on a day its points are used up is not applauded for its author, and the input opens empty again. */
    @Test
    public void postedAnswerIsNeitherApplaudedNorKeptAsDraft() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        long questionID = qa.sendQuestionPublish(101, ASKED, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        Screens.signUp();
        // The first five answers of a day earn points; the sixth earns none.
        for (int i = 0; i < 5; i++) {
            // Five answers, each text made unique by its index (ANSWERED0 to ANSWERED4);
            // blockingFirst finishes each post before the next, so the answer typed on the page is
            // the sixth.
            qa.sendAnswerQuestion(questionID, ANSWERED + i, 0, null).blockingFirst();
        }
        InterlocutionIssuesDetailActivity page = Screens.open(InterlocutionIssuesDetailActivity.class, new Intent()
                .putExtra("questionID", questionID).putExtra("answerID", 0L).putExtra("type_question", "question"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(ASKED));

        page.findViewById(R.id.ll_add_comment).performClick();
        ((EditText) page.findViewById(R.id.edit_content)).setText(MY_ANSWER);
        page.findViewById(R.id.tv_save).performClick();
        Screens.settleUntil(page, () -> Screens.text(page).contains(MY_ANSWER));
        // The fixed three-second wait gives any applaud sent after posting time to reach the
        // backend; without it a late applaud could land after the count is read.
        long until = System.currentTimeMillis() + 3000;
        Screens.settle(() -> System.currentTimeMillis() > until);
        // Every answer whose text is MY_ANSWER must have zero applauds; if none matches, the loop
        // asserts nothing.
        for (CommentEntity answer : qa.getAnswerList(questionID, 1).blockingFirst().data.getList()) {
            if (MY_ANSWER.equals(answer.getContent())) {
                assertEquals(0, answer.getApplaudNum());
            }
        }

        // Opening the input again must show it empty, meaning the posted text was not kept as a
        // draft.
        page.findViewById(R.id.ll_add_comment).performClick();
        assertEquals("", ((EditText) page.findViewById(R.id.edit_content)).getText().toString());
    }

    /** Typing a word lists the question that holds it and not the other one. */
    @Test
    public void typedWordFindsItsQuestion() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        // The two questions go to different categories, and only FOUND's text holds the word typed
        // below.
        qa.sendQuestionPublish(102, FOUND, 0, "", null, 0, null).blockingFirst();
        qa.sendQuestionPublish(103, OTHER, 0, "", null, 0, null).blockingFirst();
        // Navigator.openSearch opens it with no extras.
        InterlocutionSearchActivity search = Screens.open(InterlocutionSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("父母");
        // No search button is pressed; the results must come from the typed text alone.
        Screens.settleUntil(search, () -> Screens.text(search).contains(FOUND));
        // Checked only after FOUND appears, so the absence of OTHER is tested on loaded results
        // and not on an empty list.
        assertFalse(Screens.text(search).contains(OTHER));
    }

    /** The page of category 101, as Navigator.openOption opens it, lists its question, not one of category 102, and the category's teacher. */
    @Test
    public void categoryPageListsItsQuestions() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        // LOVE goes to category 101, the one the page opens, and FAMILY to 102, which the page
        // must leave out.
        qa.sendQuestionPublish(101, LOVE, 0, "", null, 0, null).blockingFirst();
        qa.sendQuestionPublish(102, FAMILY, 0, "", null, 0, null).blockingFirst();
        ClassifyQuestionActivity page = Screens.open(ClassifyQuestionActivity.class,
                new Intent().putExtra("optionKey", 101).putExtra("optionName", "情感"));
        // Waits for the question and for the category's teacher name together, as the two may load
        // separately.
        Screens.settleUntil(page, () -> Screens.text(page).contains(LOVE) && Screens.text(page).contains("李静"));
        assertFalse(Screens.text(page).contains(FAMILY));
    }

    /** The counts that a question's page reports on leaving (InterlocutionCommentEvent) reach that question's row in the category page. */
    @Test
    public void categoryPageRowTakesTheCountsOfItsQuestionsPage() {
        Screens.signUp();
        // The question's ID is needed because the event below names the question whose row it
        // updates.
        long questionID = NetworkManager.getService(InterlocutionService.class)
                .sendQuestionPublish(101, COUNTED, 0, "", null, 0, null).blockingFirst().data.getQuestion().getQuestionID();
        ClassifyQuestionActivity page = Screens.open(ClassifyQuestionActivity.class,
                new Intent().putExtra("optionKey", 101).putExtra("optionName", "情感"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(COUNTED));

        // The event carries the question ID followed by 12 and 34, which the checks below expect
        // as the row's comment count and like count.
        EventBusUtils.post(new InterlocutionCommentEvent(questionID, 12, 34));
        View row = Screens.row(page, COUNTED);
        ((RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged(); // as a scroll redraws the rows
        // The row is looked up again on every poll, since notifyDataSetChanged may rebind a
        // different view than the one held in row.
        Screens.settleUntil(page, () -> "12".contentEquals(((TextView) Screens.row(page, COUNTED).findViewById(R.id.tv_comment)).getText()));
        assertEquals("34", ((TextView) Screens.row(page, COUNTED).findViewById(R.id.tv_like)).getText().toString());
    }

    /** The category page's publish button (cs_edit) is drawn in its orange gradient, not as a black disc. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoryPagePublishButtonIsOrange() {
        // No user is signed up here; the check only needs the laid-out button.
        ClassifyQuestionActivity page = Screens.open(ClassifyQuestionActivity.class,
                new Intent().putExtra("optionKey", 101).putExtra("optionName", "情感"));
        View edit = page.findViewById(R.id.cs_edit);
        // Under NATIVE graphics mode the drawing produces real pixels, so the colour read from the
        // bitmap is the one the button paints.
        Bitmap shot = Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), Bitmap.Config.ARGB_8888);
        edit.draw(new Canvas(shot));
        // Samples at a quarter of the width and half the height: for a 200 by 100 button that is
        // pixel (50, 50), away from the left edge.
        int pixel = shot.getPixel(edit.getWidth() / 4, edit.getHeight() / 2);
        // A red channel above 0xF0 (240) tells orange apart from black, whose red is 0; the
        // pixel's hex string is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 0xF0);
    }

    /** The list (route /base/TeacherRecommenIssuesActivity, no extras) shows the question the backend serves. */
    @Test
    public void recommendedQuestionsAreListed() {
        Screens.signUp();
        // The question is posted under category 103 and the list is opened with no extras, so it
        // shows whatever the backend serves.
        NetworkManager.getService(InterlocutionService.class).sendQuestionPublish(103, RECOMMENDED, 0, "", null, 0, null).blockingFirst();
        TeacherRecommenIssuesActivity list = Screens.open(TeacherRecommenIssuesActivity.class, new Intent());
        Screens.settleUntil(list, () -> Screens.text(list).contains(RECOMMENDED) && Screens.text(list).contains("成长"));
    }
}
