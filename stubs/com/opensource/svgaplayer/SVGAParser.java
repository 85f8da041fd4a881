// Stand-in for SVGAPlayer-Android's parser (a renderer of SVGA animation files): it parses nothing and
// reports an animation without frames as complete, on the main thread, for each source.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        complete(callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(String assetsName, ParseCompletion callback) {
        complete(callback);
    }

    private void complete(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
