// Stand-in for the Agora RTC SDK's video render view: a SurfaceView that no native renderer draws into.
package io.agora.rtc.video;

import android.content.Context;
import android.view.SurfaceView;

public class ViEAndroidGLES20 extends SurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    /** No native renderer is attached, so there is nothing to detach. */
    public void DeRegisterNativeObject() {
    }
}
