/*
 * Shows one loaded bitmap under a matrix that fit sets so it covers a centered square frame. Drag
 * and pinch gestures post onto that matrix, and keepFrameCovered pushes it back so the image
 * covers the frame. LoadRequest.initialize decodes a down-sampled bitmap from a Uri, rotate swaps
 * in a turned copy, and both reset through setBitmap. getOutput maps the frame back through the
 * inverted matrix to cut the framed pixels from the bitmap, and onDraw dims everything outside the
 * frame.
 */
package com.talreren.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 裁图：图片可拖动、双指缩放、旋转，中央方框内的部分由 getOutput 取出；方框外加暗
 */
public class CropView extends AppCompatImageView {
    /**
     * Longest decoded side in pixels; initialize raises the sample size until the image fits it.
     */
    private static final int MAX_SIZE = 2048;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes setImageMatrix decide how the bitmap is drawn.
        setScaleType(ScaleType.MATRIX);
        // Black at alpha 153 of 255 dims the area outside the frame by about 60 percent.
        dimPaint.setColor(Color.argb(153, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the finger focus keeps the point under the fingers in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public LoadRequest of(Uri uri) {
        return new LoadRequest(uri);
    }

    /**
     * 顺时针转 90 度，重新铺满方框
     */
    public void rotate() {
        if (bitmap != null) {
            Matrix rotation = new Matrix();
            rotation.postRotate(90);
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
        }
    }

    /**
     * 方框内的图片
     */
    public Bitmap getOutput() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // Inverting the view matrix maps frame coordinates back to bitmap pixels. For example,
        // with scale 0.8 and translation (140, 560), the frame (140, 560, 940, 1360) maps to (0,
        // 0, 1000, 1000).
        matrix.invert(inverse);
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounded edges are clamped to the bitmap, and width and height are at least 1, so
        // createBitmap gets a valid size.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Fitting again discards any earlier zoom and pan, so a rotated or newly loaded image
        // starts centered.
        fit();
    }

    /**
     * 图片按比例铺满方框并居中
     */
    private void fit() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio covers the frame in both directions. A 2000x1000 bitmap in an 800 frame
        // uses max(0.4, 0.8) = 0.8, giving 1600x800 with the sides cropped, and the translation
        // then centers it.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * 缩放与拖动后，图片不小于方框、不露出方框
     */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // Scaling about the frame center restores coverage when a pinch shrank the image below the
        // frame in either direction.
        if (image.width() < frame.width() || image.height() < frame.height()) {
            float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        // A left edge inside the frame moves left by the gap, e.g. image left 150 with frame left
        // 140 gives dx -10; otherwise a right edge inside the frame moves right.
        float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
        float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a square of 80 percent of the shorter side, centered: 1080x1920 gives side
        // 864 at (108, 528).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap, touches are not consumed, so they reach other handlers.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Panning only runs for a single finger outside a pinch, so a scale gesture is not also
        // read as a drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepFrameCovered();
        }
        // Positions are saved on every event, down included, so each move is measured from the
        // previous event.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        // Even-odd filling of the view rect plus the frame rect paints only the area between them.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
    }

    public interface OnLoadErrorListener {
        void onLoadError();
    }

    /**
     * 要裁的图片与加载失败时的回调；initialize 读图
     */
    public class LoadRequest {
        private final Uri uri;
        private OnLoadErrorListener errorListener;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest withErrorListener(OnLoadErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * 裁出的是正方形（方框总是正方形）
         */
        public LoadRequest asSquare() {
            return this;
        }

        /**
         * Decodes twice. A bounds-only pass reads the size, then the sample size doubles until the
         * longer side fits MAX_SIZE (5000 px needs 4 to reach 1250). A second stream is opened for
         * the real decode because the first was consumed.
         */
        public void initialize(Context context) {
            Bitmap loaded = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in, null, options);
                }
            } catch (IOException | SecurityException e) {
                loaded = null;
            }
            if (loaded == null) {
                if (errorListener != null) {
                    errorListener.onLoadError();
                }
            } else {
                setBitmap(loaded);
            }
        }
    }
}
