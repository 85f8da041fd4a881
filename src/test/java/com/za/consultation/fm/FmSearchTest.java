package com.za.consultation.fm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.za.consultation.R;
import com.za.consultation.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: searching audio content. */
@RunWith(RobolectricTestRunner.class)
public class FmSearchTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 19: the search page (Navigator.toSearch) shows the backend's classifications, and a typed word lists the episodes whose title holds it. */
    @Test
    public void typedWordListsMatchingEpisodes() {
        FmSearchResultActivity search = Screens.open(FmSearchResultActivity.class, new Intent());
        Screens.settleUntil(search, () -> Screens.text(search).contains("晚安电台"));
        ((EditText) search.findViewById(R.id.et_search)).setText("告别");
        Screens.settleUntil(search, () -> Screens.text(search).contains("分手后如何好好告别"));
        String shown = Screens.text(search);
        assertTrue(shown, shown.contains("情感文章") && shown.contains("李静"));
        assertFalse(shown, shown.contains("学会与孤独相处"));
    }

    /** Job 19: a classification tapped on the search page (Navigator.openClassifyList) lists the episodes of that classification. */
    @Test
    public void classificationListsItsEpisodes() {
        FmSearchClassifyResultActivity classify = Screens.open(FmSearchClassifyResultActivity.class, new Intent().putExtra("name", "晚安电台").putExtra("OPTION_KEY", 1L));
        Screens.settleUntil(classify, () -> Screens.text(classify).contains("分手后如何好好告别"));
        String shown = Screens.text(classify);
        assertTrue(shown, shown.contains("晚安电台") && shown.contains("学会与孤独相处"));
    }
}
