/*
 * Reacts to a SubsamplingScaleImageView becoming ready by zooming the image to fill the view's
 * width and showing its top edge. The other image events are ignored.
 */
package com.za.consultation.media.longpic.view;

import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class LongPicReadyListener implements SubsamplingScaleImageView.OnImageEventListener {
    private final SubsamplingScaleImageView view;

    public LongPicReadyListener(SubsamplingScaleImageView view) {
        this.view = view;
    }

    @Override
    public void onReady() {
        int imageWidth = view.getSWidth();
        view.getSHeight();
        int viewWidth = view.getWidth();
        view.getHeight();
        // Fit the image width to the view and start at the top
        float initialScale = ((float) viewWidth) / ((float) imageWidth);
        // The centre x is half the image width (integer division) and y is 0, so the top of the
        // image shows first. For example, a 540-pixel-wide image in a 1080-pixel view gives scale
        // 2.0, centred at (270, 0).
        view.setScaleAndCenter(initialScale, new PointF(imageWidth / 2, 0.0f));
        // A double tap returns to this fit-width scale.
        view.setDoubleTapZoomScale(initialScale);
    }

    @Override
    public void onImageLoaded() {

    }

    @Override
    public void onPreviewLoadError(Exception e) {

    }

    @Override
    public void onImageLoadError(Exception e) {

    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    @Override
    public void onPreviewReleased() {

    }
}
