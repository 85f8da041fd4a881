/*
 * Robolectric tests open a poll topic's page against a backend started once for the class, after a
 * freshly signed-up user posts polls through InterlocutionService. They check that the page lists
 * only the topic's own poll with its numbered options and participant count. They also check that
 * a second user's tap on an option reaches the backend as one recorded vote and shows its share,
 * and that the 全部 tab returns the pager to its first page after a swipe.
 */
package com.za.consultation.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.interlocution.activity.InterlocutionIssuesDetailActivity;
import com.za.consultation.interlocution.api.InterlocutionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A poll topic's page with the polls of that topic; voting on a poll. */
@RunWith(RobolectricTestRunner.class)
public class PollDetailTest {
    /**
     * Poll posted to topic 1 in the listing test.
     */
    private static final String POLL = "异地恋两年了，你觉得还该坚持下去吗？";
    /**
     * Poll posted with topic 2, which topic 1's page must not list.
     */
    private static final String OTHER = "结婚一定要彩礼吗？";
    /**
     * Poll that the second user votes on.
     */
    private static final String VOTED = "异地恋的另一半说要分开冷静一下，还会回来吗？";

    /**
     * The backend stays up across tests, so polls from one test may also appear on topic 1's page
     * in another; each test looks only for its own text.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** The page of topic 1, as Navigator.openTopic opens it, lists the poll of topic 1, not that of topic 2. */
    @Test
    public void topicPageShowsItsPolls() {
        Screens.signUp();
        InterlocutionService qa = NetworkManager.getService(InterlocutionService.class);
        // POLL and OTHER differ in their last argument, 1 and 2, matching the topic IDs the page
        // is opened with.
        qa.sendQuestionPublish(101, POLL, 0, "", Arrays.asList("坚持", "放手"), 1, 1).blockingFirst();
        qa.sendQuestionPublish(102, OTHER, 0, "", Arrays.asList("要", "不要"), 1, 2).blockingFirst();
        PollDetailActivity page = Screens.open(PollDetailActivity.class,
                new Intent().putExtra("question_topic_id", 1).putExtra("question_topic_name", "#异地恋该不该坚持#"));
        Screens.settleUntil(page, () -> Screens.text(page).contains(POLL));
        String shown = Screens.text(page);
        // Options show as number, space and text, for example "1 坚持"; OTHER must be absent because
        // it was posted with the other topic.
        assertTrue(shown, shown.contains("1 坚持") && shown.contains("2 放手") && shown.contains("1人参与") && !shown.contains(OTHER));
    }

    /** Another user taps an option of the poll on its page; the vote is counted and the shares show. */
    @Test
    public void tappedOptionIsVoted() {
        Screens.signUp();
        long questionID = NetworkManager.getService(InterlocutionService.class)
                .sendQuestionPublish(101, VOTED, 0, "", Arrays.asList("会", "不会"), 1, 1).blockingFirst().data.getQuestion().getQuestionID();
        // A second sign-up makes the vote come from a user other than the poll's author.
        Screens.signUp();
        PollDetailActivity topic = Screens.open(PollDetailActivity.class,
                new Intent().putExtra("question_topic_id", 1).putExtra("question_topic_name", "#异地恋该不该坚持#"));
        Screens.settleUntil(topic, () -> Screens.text(topic).contains(VOTED));
        // The row click only records the detail page's intent, which is then opened by hand.
        Screens.row(topic, VOTED).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InterlocutionIssuesDetailActivity page = Screens.open(InterlocutionIssuesDetailActivity.class, next);
        // Polled until the options have loaded, because the label used for the click must exist
        // first.
        Screens.settleUntil(page, () -> Screens.text(page).contains("2 不会"));

        ((View) Screens.view(page.getWindow().getDecorView(), "2 不会").getParent()).performClick();

        // With a single vote cast, the chosen option holds the full share, 100%.
        Screens.settleUntil(page, () -> Screens.text(page).contains("100%"));
        List<String> votes = Screens.backend.kept("votes");
        // Exactly one vote must be kept, and it must name this poll's questionID; the other tests
        // cast no votes.
        assertTrue(votes.toString(), votes.size() == 1 && votes.get(0).contains("\"questionID\":" + questionID));
    }

    /** After a swipe from the first page to the hot one, a tap on the 全部 tab goes back to the first page. */
    @Test
    public void allTabAfterSwipeShowsFirstPage() {
        Screens.signUp();
        PollDetailActivity page = Screens.open(PollDetailActivity.class,
                new Intent().putExtra("question_topic_id", 1).putExtra("question_topic_name", "#异地恋该不该坚持#"));
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The swipe is simulated by moving the pager to page 1, the hot page.
        pager.setCurrentItem(1);
        Screens.settleUntil(page, () -> pager.getCurrentItem() == 1);

        page.findViewById(R.id.tv_all).performClick();

        // Checked without waiting, so the tab must switch pages immediately.
        assertEquals(0, pager.getCurrentItem());
    }
}
