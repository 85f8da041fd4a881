/*
 * These Robolectric tests drive the poll publishing page and the Q&A tab's publish dialog against
 * the backend that Screens starts once for the class and stops after it. Each test signs up, opens
 * an activity through Screens, and uses Screens.settleUntil to run the UI until a condition holds
 * before it acts or asserts. The first test fills in the poll text, two options, a tag and a
 * topic, then publishes; it checks both the activity's result intent and the last body the backend
 * kept for "questions". The second test types into an option field through an InputConnection, and
 * the third follows the route to the Q&A tab and the dialog's 投票 entry.
 */
package com.za.consultation.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.talreren.network.NetworkManager;
import com.talreren.router.RouteRequest;
import com.talreren.router.Router;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.Question;
import com.za.consultation.interlocution.widget.TagListView;
import com.za.consultation.main.MainActivity;
import com.za.consultation.poll.widget.PollItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The publish dialog of the Q&A tab; a poll is published with its options. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {
    /**
     * POLL is typed in as the poll text and expected back as the question content. TOPIC is looked
     * for in the topic dialog and then on the publish page.
     */
    private static final String POLL = "异地恋两年了，你觉得还该坚持下去吗？";
    private static final String TOPIC = "异地恋该不该坚持";

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }


    /** A poll typed with two options, a tag and a topic picked in the topic dialog is posted, and the server's poll comes back with them. */
    @Test
    public void publishedPollIsPostedWithItsOptions() {
        Screens.signUp();
        PublishPollActivity publish = Screens.open(PublishPollActivity.class, new Intent());
        // The tag at index 0 is clicked below, so the test waits until the tag list has at least
        // one child; without the wait getChildAt(0) could return null.
        Screens.settleUntil(publish, () -> ((TagListView) publish.findViewById(R.id.tag_list_view)).getChildCount() > 0);
        ((EditText) publish.findViewById(R.id.edit_message)).setText(POLL);
        // A new ArrayList wraps the texts because fillOptions removes each text as it fills a row;
        // the fixed-size list from Arrays.asList would throw on remove.
        fillOptions(publish.findViewById(R.id.pollCenterView), new ArrayList<>(Arrays.asList("坚持", "放手")));
        ((TagListView) publish.findViewById(R.id.tag_list_view)).getChildAt(0).performClick();
        View addTopic = publish.findViewById(R.id.tv_add_label);
        Screens.text(publish);
        // The "add topic" view must be shown and laid out with a non-zero width, so the click
        // below reaches a visible control.
        assertTrue(addTopic.isShown() && addTopic.getWidth() > 0);
        addTopic.performClick();
        // The latest dialog, read right after the click, is taken as the topic dialog that the
        // click opened.
        Dialog topics = ShadowDialog.getLatestDialog();
        // The topic list comes from the backend, so the test waits for TOPIC to appear in the
        // dialog's text before it taps it and confirms.
        Screens.settleUntil(publish, () -> Screens.text(topics).contains(TOPIC));
        Screens.view(topics.getWindow().getDecorView(), TOPIC).performClick();
        Screens.view(topics.getWindow().getDecorView(), "确定").performClick();
        // After the dialog is confirmed, the picked topic must show on the publish page; the page
        // text is passed as the failure message.
        assertTrue(Screens.text(publish), Screens.text(publish).contains(TOPIC));
        publish.getBaseTitleBar().getRightView().performClick();
        // Publishing goes through the backend, so the result code and intent are read only after
        // the activity has started finishing.
        Screens.settleUntil(publish, publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        Question poll = (Question) shadowOf(publish).getResultIntent().getSerializableExtra("question_info");
        assertEquals(POLL, poll.getContent());
        assertEquals(1, poll.getQuestionType());
        // Options come back in the order they were filled: the first PollItemView in the tree got
        // 坚持 and the second got 放手.
        assertEquals("坚持", poll.getVoteOptions().get(0).getOptionName());
        assertEquals("放手", poll.getVoteOptions().get(1).getOptionName());
        List<String> kept = Screens.backend.kept("questions");
        // Besides the returned poll, this checks the request itself: the most recent body the
        // backend kept for "questions" must carry questionTopicID 1.
        assertTrue(kept.get(kept.size() - 1).contains("\"questionTopicID\":1"));
    }

    /** In an option, the word a keyboard is still composing keeps its composing mark, and a typed newline is dropped. */
    @Test
    public void optionKeepsTheComposingWordAndDropsNewlines() {
        Screens.signUp();
        PublishPollActivity publish = Screens.open(PublishPollActivity.class, new Intent());
        EditText option = publish.findViewById(R.id.edit_content);
        // The InputConnection lets the test act as a keyboard. setComposingText marks a word as
        // still being composed, and commitText then replaces that composing word.
        InputConnection keyboard = option.onCreateInputConnection(new EditorInfo());

        keyboard.setComposingText("坚持", 1);
        // A composing span that starts at 0 shows that the word kept its composing mark in the
        // option field.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(option.getText()));
        keyboard.commitText("坚持\n", 1);
        // Committing "坚持\n" replaces the composing "坚持", so the field must read "坚持" with the
        // newline gone, rather than a doubled word or a line break.
        assertEquals("坚持", option.getText().toString());
    }

    /** The Q&A tab's publish button opens the publish dialog, whose 投票 opens the poll page. */
    @Test
    public void publishDialogOpensThePollPage() {
        Screens.signUp();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        RouteRequest request = new RouteRequest();
        // Route code 27: the Q&A tab.
        request.directType = 27;
        // Routing switches the main screen to the Q&A tab, so the test waits until the publish
        // button cs_edit exists and is shown before tapping it.
        Router.routePageMessage(request, "app_push");
        Screens.settleUntil(main, () -> main.findViewById(R.id.cs_edit) != null && main.findViewById(R.id.cs_edit).isShown());

        main.findViewById(R.id.cs_edit).performClick();
        Dialog publish = ShadowDialog.getLatestDialog();
        Screens.settleUntil(main, () -> Screens.text(publish).contains("投票"));
        Screens.view(publish.getWindow().getDecorView(), "投票").performClick();

        // Tapping 投票 starts an activity, and the next intent started on the application must name
        // PublishPollActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublishPollActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The tree is walked depth first. Each PollItemView gets the head of the list in its
     * edit_content, and that text is removed. The walk does not descend into a PollItemView. If
     * there are more rows than texts, remove(0) throws IndexOutOfBoundsException; leftover texts
     * go unused.
     */
    private static void fillOptions(View view, List<String> options) {
        if (view instanceof PollItemView) {
            ((EditText) view.findViewById(R.id.edit_content)).setText(options.remove(0));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fillOptions(((ViewGroup) view).getChildAt(i), options);
            }
        }
    }
}
