// Stand-in for the Agora sample code's FaceUnity effect manager (a native face-effect renderer, not
// published): it keeps the selected effect, nothing is rendered.
package io.agora.render;

public class LiveFUManager {

    private static final LiveFUManager instance = new LiveFUManager();

    private String effect = "";

    public static LiveFUManager getInstance() {
        return instance;
    }

    public void onEffectSelected(String effect) {
        this.effect = effect;
    }
}
