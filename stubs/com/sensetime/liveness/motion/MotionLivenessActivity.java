// Stand-in for SenseTime's motion liveness check, a native face-detection SDK with a camera screen: no face is
// checked here, so the screen closes at once with the check not passed (RESULT_CANCELED, no data).
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;

public class MotionLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
