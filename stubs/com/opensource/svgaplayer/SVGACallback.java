// Stand-in for SVGAPlayer-Android's playback callback (com.opensource.svgaplayer, served only by JitPack).
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
