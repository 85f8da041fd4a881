/*
 * Robolectric tests cover the interest pickers shown on first use, against the backend that
 * Screens starts for the class. The first test loads the labels on InteractiveGuideActivity, picks
 * one by its exact text through find, continues to main, and checks the toast and the next
 * activity. The other two open UserInterestQuestionActivity with gender 2 and from 1. One taps
 * three topics and reads the user's options back through UserInterestQuestionService. The other
 * presets two topics and expects the confirm to be refused with the please_choose_min_tips toast.
 */
package com.za.consultation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.network.NetworkManager;
import com.za.consultation.AppStart;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.main.MainActivity;
import com.za.consultation.splash.api.UserInterestQuestionService;
import com.za.consultation.splash.entity.OptionsEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking interests on first use. */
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

    /** The backend's interest labels are shown; one picked is submitted, the server's answer toasted, and main opens. */
    @Test
    public void pickedInterestIsSubmitted() {
        Screens.signUp();
        InteractiveGuideActivity guide = Screens.open(InteractiveGuideActivity.class, new Intent());
        // The labels come from the backend, so the test waits for two of them to show before
        // picking one.
        Screens.settleUntil(guide, () -> Screens.text(guide).contains("失恋") && Screens.text(guide).contains("自信"));
        find(guide.getWindow().getDecorView(), "失恋").performClick();
        guide.findViewById(R.id.tv_go_main).performClick();
        Screens.settleUntil(guide, guide::isFinishing);
        // The latest toast must be the server's answer "ok", and the guide's next started activity
        // must be MainActivity.
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches depth first, in child order, and returns the first TextView whose text equals the
     * given text exactly; contentEquals compares against any CharSequence, including styled text.
     * Returns null if nothing matches.
     */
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

    /** The three topics tapped on the page UserGenderActivity opens are saved, and the backend serves them back as the user's. */
    @Test
    public void pickedTopicsAreSaved() {
        Screens.signUp();
        UserInterestQuestionActivity page = Screens.open(UserInterestQuestionActivity.class,
                new Intent().putExtra("gender", 2).putExtra("from", 1));
        Screens.settleUntil(page, () -> Screens.text(page).contains("职场压力"));
        for (String topic : new String[]{"婚恋情感", "亲子教育", "职场压力"}) {
            AppStart.seen(Screens.row(page, topic)).performClick();
        }
        page.findViewById(R.id.tv_sure).performClick();
        Screens.settleUntil(page, page::isFinishing);
        // The options are read back from the service for gender 2, and every option returned must
        // have isMyOption 1; the option's value is the failure message.
        for (OptionsEntity option : NetworkManager.getService(UserInterestQuestionService.class).userOptionsInit(2).blockingFirst().data.getList()) {
            assertEquals(option.getValue(), 1, option.getIsMyOption());
        }
    }

    /** A user who chose two topics before opens the page with both checked; confirming at once is refused, as at least three are needed. */
    @Test
    public void twoEarlierTopicsAreTooFew() throws InterruptedException {
        Screens.signUp();
        // Saving option ids "1,2" before the page opens means the page starts with two topics
        // already checked. That is one fewer than the three it requires.
        NetworkManager.getService(UserInterestQuestionService.class).userOptionsSave("1,2", 2).blockingFirst();
        UserInterestQuestionActivity page = Screens.open(UserInterestQuestionActivity.class,
                new Intent().putExtra("gender", 2).putExtra("from", 1));
        Screens.settleUntil(page, () -> Screens.text(page).contains("职场压力"));
        // The real one-second sleep, followed by one settle, lets the loading of earlier choices
        // finish and reach the page before the confirm is tapped.
        Thread.sleep(1000);
        Screens.settle(() -> true);
        page.findViewById(R.id.tv_sure).performClick();
        // The test stops at whichever comes first, the page finishing or a toast. It then requires
        // that the page stayed open and that the toast is the minimum-choice tip.
        Screens.settle(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.please_choose_min_tips), ShadowToast.getTextOfLatestToast());
    }
}
