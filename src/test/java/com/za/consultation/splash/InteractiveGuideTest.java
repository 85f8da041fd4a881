package com.za.consultation.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 38: picking interests on first use. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveGuideTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 38: the backend's interest labels are shown; one picked is submitted, the server's answer toasted, and main opens. */
    @Test
    public void pickedInterestIsSubmitted() {
        Screens.signUp();
        InteractiveGuideActivity guide = Screens.open(InteractiveGuideActivity.class, new Intent());
        Screens.settleUntil(guide, () -> Screens.text(guide).contains("失恋") && Screens.text(guide).contains("自信"));
        find(guide.getWindow().getDecorView(), "失恋").performClick();
        guide.findViewById(R.id.tv_go_main).performClick();
        Screens.settleUntil(guide, guide::isFinishing);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
