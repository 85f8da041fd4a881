package com.za.consultation.splash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreren.network.NetworkManager;
import com.za.consultation.R;
import com.za.consultation.Screens;
import com.za.consultation.splash.api.UserInterestQuestionService;
import com.za.consultation.splash.entity.OptionsEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: the interest topics picked after the gender. */
@RunWith(RobolectricTestRunner.class)
public class UserInterestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Screens.stopBackend();
    }

    /** Job 38: the three topics tapped on the page UserGenderActivity opens are saved, and the backend serves them back as the user's. */
    @Test
    public void pickedTopicsAreSaved() {
        Screens.signUp();
        UserInterestQuestionActivity page = Screens.open(UserInterestQuestionActivity.class,
                new Intent().putExtra("gender", 2).putExtra("from", 1));
        Screens.settleUntil(page, () -> Screens.text(page).contains("职场压力"));
        for (String topic : new String[]{"婚恋情感", "亲子教育", "职场压力"}) {
            find(page.getWindow().getDecorView(), topic).performClick();
        }
        page.findViewById(R.id.tv_sure).performClick();
        Screens.settleUntil(page, page::isFinishing);
        for (OptionsEntity option : NetworkManager.getService(UserInterestQuestionService.class).userOptionsInit(2).blockingFirst().data.getList()) {
            assertEquals(option.getValue(), 1, option.getIsMyOption());
        }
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
