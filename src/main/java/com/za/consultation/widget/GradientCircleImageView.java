/*
 * An image view that paints its bitmap through a BitmapShader inside a circle, or inside a 10dp
 * rounded rectangle when drawCircle is false, and strokes a border with a horizontal
 * LinearGradient of sweepColors. Every image setter turns its content into a bitmap and calls
 * updateShader, and onSizeChanged calls it too. updateShader rebuilds the paints, bounds, radii
 * and a center-crop shader matrix from the current size. Calls that arrive before construction
 * finishes only set pendingInit, and initView replays them. The scale type is fixed to CENTER_CROP
 * and adjustViewBounds cannot be enabled.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talreren.base.util.DensityUtils;

/**
 * 圆形图片
 */
public class GradientCircleImageView extends AppCompatImageView {

    /**
     * getScaleType reports this type and setScaleType rejects any other, because
     * updateShaderMatrix does the center-crop scaling itself.
     */
    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF viewBounds = new RectF();
    private final RectF borderBounds = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    /**
     * Computed once, when the class loads, from the display density of that moment.
     */
    private static final int defaultBorderWidth = DensityUtils.dp2px(2);
    private int borderWidth = defaultBorderWidth;

    // 周围的背景色
    private final Paint backgroundPaint = new Paint();
    private final TextPaint textPaint = new TextPaint();
    /**
     * Has no field initializer, so a bitmap assigned by a setter called from the superclass
     * constructor is not overwritten afterwards.
     */
    private Bitmap bitmap;
    private BitmapShader shader;

    private int bitmapHeight;  //bitmap高度
    private int bitmapWidth;  //bitmap宽度

    private float circleRadius;  //画图的半径
    private float borderCircleRadius;  //Border圆的半径

    private boolean pendingInit;  //等待初始化
    /**
     * Stays false while the superclass constructor runs (for example, when it sets an image from
     * XML). The final Paint fields are still null at that point, so updateShader has to defer its
     * work.
     */
    private boolean viewReady;

    private boolean showFlag = false;
    private String flagText;
    private Rect textBounds = new Rect();
    private int contentPadding;

    private boolean drawCircle = true;

    public void setSweepColors(int[] sweepColors) {
        this.sweepColors = sweepColors;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    Shader gradientShader = null;

    /**
     * Both defaults are fully transparent, so the border is invisible until other colors are set.
     * setSweepColors and setDrawCircle rebuild nothing and take effect at the next updateShader or
     * redraw.
     */
    private int[] sweepColors = { Color.parseColor("#00000000"), Color.parseColor("#00000000")};

    public GradientCircleImageView(Context context) {
        super(context);
        initView();
    }

    public GradientCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Calls the superclass setter directly because the override here only validates and never
        // applies the type.
        super.setScaleType(defaultScaleType);
        viewReady = true;
        if (pendingInit) {
            updateShader();
            pendingInit = false;
        }
    }


    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Passing CENTER_CROP is accepted and changes nothing.
        if(scaleType!=defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        if (drawCircle) {
            // The shader paints the bitmap inside the fill; the radius is half the smaller side,
            // so a wide view gets a centred circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        } else {
            canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()),DensityUtils.dp2px(10 ),DensityUtils.dp2px(10 ),imagePaint);
        }

        if (borderWidth != 0) {
            canvas.save();
            if (drawCircle) {
                // Rotating 20 degrees about the centre tilts the gradient's direction; the circle
                // itself looks the same.
                canvas.rotate(20, getWidth() / 2, getHeight() / 2);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderCircleRadius, borderPaint);
            } else {
                canvas.drawRoundRect(borderBounds, DensityUtils.dp2px(10), DensityUtils.dp2px(10), borderPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii, bounds and the gradient's width all depend on the view size, so they are rebuilt
        // here.
        updateShader();
    }

    /**
     * Returns the color of the border.
     *
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Sets the color of the border.
     */
    public  void setBorderColor(int borderColor) {
        // Skips the invalidate when the color is unchanged.
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Return the width of the border.
     *
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border.
     *
     */
    public void setBorderWidth(int borderWidth) {
        // Rebuilds the shader because the stroke width and the border bounds both use borderWidth.
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateShader();
    }

    /**
     * Sets a bitmap as the content of this view.
     *
     * @param bm The bitmap to set.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    /**
     * Sets a drawable as the content of this view.
     *
     * @param drawable The drawable to set.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables are rendered into a new bitmap by toBitmap; null clears the bitmap
        // field.
        bitmap = toBitmap(drawable);
        updateShader();
    }

    /**
     * Sets a drawable as the content of this view.
     *
     * @param resId the resource identifier of the drawable.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Sets the content of this view to the specified Uri.
     *
     * @param uri The Uri of an image.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable's own bitmap is reused. A ColorDrawable fills a 2×2 bitmap. Any other
     * drawable is drawn at its intrinsic size. createBitmap rejects sizes ≤ 0 (such as the −1
     * intrinsic size of an unsized drawable) with IllegalArgumentException, and that or an
     * OutOfMemoryError yields null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    private void updateShader() {
        if (!viewReady) {
            pendingInit = true;
            return;
        }
        // With no bitmap, the paints keep whatever shader they were last given.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Border is inset half the stroke width per side, so the centred stroke stays inside the view.
        borderBounds.set(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f, getHeight() - borderWidth / 2f);
        // Example: a 100×80 view with a 4px border gives bounds 2..98 by 2..78, a border radius of
        // min(38, 48) = 38, and an image radius of 40.
        borderCircleRadius = Math.min(borderBounds.height() / 2f, borderBounds.width() / 2f);

        viewBounds.set(0, 0, getWidth(), getHeight());
        circleRadius = Math.min(viewBounds.height() / 2f, viewBounds.width() / 2f);

        backgroundPaint.setColor(0x66000000);  //透明背景
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);

        // The gradient runs from x 0 to the view width and clamps beyond it, so the first color is
        // on the left edge and the last on the right.
        gradientShader = new LinearGradient(0, 0, getWidth(), 0, sweepColors, null, Shader.TileMode.CLAMP);
        borderPaint.setShader(gradientShader);

        // Must run after bitmapWidth/Height and viewBounds are updated above, since the matrix is
        // derived from them.
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap to cover the view and centres it, cropping the overflow.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A 200×100 bitmap in a 100×100 view has
        // 200×100 > 100×100, so scale = 100/100 = 1 and dx = (100 − 200) / 2 = −50, which crops
        // 50px from each side.
        if (bitmapWidth * viewBounds.height() > viewBounds.width() * bitmapHeight) {
            scale = viewBounds.height() / (float) bitmapHeight;
            dx = (viewBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = viewBounds.width() / (float) bitmapWidth;
            dy = (viewBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        shader.setLocalMatrix(shaderMatrix);
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
        invalidate();
    }

    public void setFlagText(String flagText) {
        this.flagText = flagText;
        invalidate();
    }

    public void setContentPading(int contentPadding) {
        this.contentPadding = contentPadding;
    }
}
