/*
 * Inflates DefaultEmptyLayout from the application context, sets its two tip texts and reads them
 * back by R id, which shows that the generated resources and layout inflation work under
 * Robolectric.
 */
package com.talreren.base.frame.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.talreren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's chain: aapt's resources, an own layout inflated under Robolectric, its views found by R ids. */
@RunWith(RobolectricTestRunner.class)
public class DefaultEmptyLayoutTest {

    @Test
    public void emptyLayoutInflatesAndShowsItsTips() {
        DefaultEmptyLayout layout = DefaultEmptyLayout.create(RuntimeEnvironment.getApplication());
        layout.setEmptyTips("nothing yet");
        layout.setEmptyTipsDesc("pull to refresh");

        assertNotNull(layout.getEmptyLayout());
        // Both tip views are found by id on the layout itself, so they are its own children.
        assertEquals("nothing yet", ((TextView) layout.findViewById(R.id.load_fail_tips_view)).getText().toString());
        assertEquals("pull to refresh", ((TextView) layout.findViewById(R.id.load_fail_tips_desc)).getText().toString());
    }
}
