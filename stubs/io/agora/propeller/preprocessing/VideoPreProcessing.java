// Stand-in for the Agora video pre-processing plugin (a native plugin, not published): it keeps its settings,
// no frame is processed.
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {

    private boolean enabled;
    private int blurRadius;

    public void enablePreProcessing(boolean enable) {
        this.enabled = enable;
    }

    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
    }
}
