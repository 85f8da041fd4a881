package com.za.consultation.fm;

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

/** Job 18: an FM episode plays and takes a comment. */
@RunWith(RobolectricTestRunner.class)
public class FmDetailTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 18: an episode opened from the list (Navigator.openFmDetail) shows its title and teacher, and a comment typed there is posted, counted and listed. */
    @Test
    public void episodeShowsAndTakesAComment() {
        Screens.signUp();
        FMDetailActivity fm = Screens.open(FMDetailActivity.class, new Intent().putExtra("fm_id", 5101L).putExtra("source", "fm_list"));
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("学会与孤独相处"));
        fm.findViewById(R.id.tv_add_comment).performClick();
        ((EditText) fm.findViewById(R.id.edit_text)).setText("听完心里平静了很多");
        fm.findViewById(R.id.tv_publish).performClick();
        Screens.settleUntil(fm, () -> Screens.text(fm).contains("评论 1"));
        String shown = Screens.text(fm);
        assertTrue(shown, shown.contains("李静") && shown.contains("听完心里平静了很多"));
    }
}
