package com.za.consultation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.backend.BackendServer;

/** Test helper: opens a screen with the extras its callers give, against the stand-in backend. */
public final class ContentScreens {

    private ContentScreens() {
    }

    /** Starts the stand-in backend on a free port and points the app at it. */
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = new BackendServer("127.0.0.1:1");
        System.setProperty("consultation.server", "http://127.0.0.1:" + backend.start(0));
        return backend;
    }

    /** An intent for the screen, as ARouter builds it from a route and the extras its callers give. */
    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen with the intent and lets it run its start-up. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper while background requests come back, until the screen shows the text (10 s at most). */
    public static String awaitText(Activity activity, String text) {
        String shown = "";
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            StringBuilder out = new StringBuilder();
            AppStart.visibleText(root, out);
            shown = out.toString();
            if (shown.contains(text)) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return shown;
    }
}
