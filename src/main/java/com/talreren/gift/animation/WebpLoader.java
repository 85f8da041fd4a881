/*
 * Shows a WebP gift animation in a SimpleDraweeView through Fresco: setSource picks a local file
 * over the network address, and show builds a controller that autoplays and caps loops with
 * LoopCountListener.
 */
package com.talreren.gift.animation;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talreren.gift.model.GiftResourceManager;

import java.io.File;

/**
 * 加载WebP动画，优先使用本地文件，否则使用网络地址
 */
public final class WebpLoader {

    private final SimpleDraweeView webpView;
    private Uri uri;
    private DraweeController controller;
    private int loopCount;

    public WebpLoader(SimpleDraweeView webpView) {
        this.webpView = webpView;
        // Defaults to one loop when setLoopCount is never called.
        loopCount = 1;
    }

    public final void setSource(int giftId, String giftUrl) {
        File file = GiftResourceManager.getGiftResource(giftId, ".webp");
        if (file.exists()) {
            uri = Uri.fromFile(file);
        } else if (!TextUtils.isEmpty(giftUrl)) {
            uri = Uri.parse(giftUrl);
        }
    }

    public final void setLoopCount(int loopCount) {
        this.loopCount = Math.max(1, loopCount);
    }

    public final void show() {
        // The controller is built on the first show only, so uri and loopCount are read then;
        // later calls reattach the same controller.
        if (controller == null) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);
            // loopCount is at least 1, so the listener always sets it, and a file that loops
            // endlessly still plays only that many loops.
            if (loopCount > 0) {
                builder.setControllerListener(new LoopCountListener(this.loopCount));
            }
            controller = builder.build();
        }
        webpView.setController(controller);
    }
}
