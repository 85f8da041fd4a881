/*
 * Restricts drawing on a canvas to a rounded rectangle, in one of two modes. clipRoundRect builds
 * an even-odd path from the full rectangle plus its rounded version, so the path's area is only
 * the four corner pieces outside the rounding. applyClip must be called before drawing and
 * restoreClip after it, on the same canvas. In clip mode the canvas excludes those corners;
 * otherwise drawing goes to an offscreen layer, and the corners are erased with a CLEAR paint
 * before the layer is restored.
 */
package com.za.consultation.gift.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * 裁剪有圆角效果的View
 */
public class RoundRectClipper {

    //当useClipPath=false时，需要画一个透明的区域，所以需要一个画笔
    private Paint paint;
    private Path clipPath;
    //当前canvas的状态栈的深度
    private int saveCount;
    //使用裁剪Path
    private boolean useClipPath;

    public RoundRectClipper() {
        this(false);
    }

    public RoundRectClipper(boolean useClipPath) {
        this.useClipPath = useClipPath;
    }

    public static void clipRoundRect(RoundRectClipper roundRectClipper, int left, int top, int right, int bottom, float[] radiusArr) {
        // A clipper that already has a path keeps it, so calling this again with a new size does
        // not rebuild the path.
        if (roundRectClipper != null && roundRectClipper.getClipPath() == null) {
            RectF rectF = new RectF(left, top, right, bottom);
            Path path = new Path();
            path.addRect(rectF, Path.Direction.CW);
            // Four per-corner radii are expanded into the eight x/y values addRoundRect takes,
            // clockwise from top-left; for example, {8,8,0,0} becomes {8,8,8,8,0,0,0,0}. Arrays of
            // eight or more are passed on unchanged.
            if (radiusArr.length >= 4 && radiusArr.length < 8) {
                float[] radii = new float[8];
                radii[0] = radiusArr[0];
                radii[1] = radiusArr[0];
                radii[2] = radiusArr[1];
                radii[3] = radiusArr[1];
                radii[4] = radiusArr[2];
                radii[5] = radiusArr[2];
                radii[6] = radiusArr[3];
                radii[7] = radiusArr[3];
                radiusArr = radii;
            }
            path.addRoundRect(rectF, radiusArr, Path.Direction.CW);
            // Under EVEN_ODD the area covered by both the rectangle and the rounded rectangle
            // cancels out, which leaves only the corner slivers.
            path.setFillType(Path.FillType.EVEN_ODD);
            roundRectClipper.setClipPath(path);
        }
    }

    /**
     * 裁剪的路径
     */
    public Path getClipPath() {
        return clipPath;
    }

    /**
     * 设置裁剪路径
     */
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }

    /**
     * 保存画布状态：useClipPath 时直接裁剪路径，否则新建一个图层
     */
    public void applyClip(Canvas canvas) {
        if (clipPath == null) {
            return;
        }
        if (useClipPath) {
            // The returned save count is kept so that restoreClip pops back to exactly this level.
            saveCount = canvas.save();
            //提交裁剪
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        } else {
            //新建离屏图层，restoreClip 时再清除圆角外的区域
            saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }
    }

    public void restoreClip(Canvas canvas) {
        if (clipPath == null) {
            return;
        }
        //防止不画出一块为透明的区域时，对空进行操作
        ensurePaint();
        // Only the layer mode needs the erase; clip mode just restores.
        if (!useClipPath) {
            //用CLEAR模式清除圆角外的区域
            canvas.drawPath(clipPath, this.paint);
        }
        //恢复刚修改好的canvas
        canvas.restoreToCount(saveCount);
    }

    private void ensurePaint() {
        Paint paint = this.paint;
        if (paint == null) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(Color.TRANSPARENT);
            this.paint.setXfermode(new
                    PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
}
