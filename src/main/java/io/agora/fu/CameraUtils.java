/*
 * Static helpers for the legacy android.hardware.Camera API. They read a camera's sensor
 * orientation, turn the screen rotation into degrees, and combine the two into the rotation a
 * preview needs. They also adjust a Camera.Parameters object in place for focus mode, preview
 * frame-rate range and preview size. No state is shared between calls. The parameter methods only
 * change the object passed in; nothing here hands it back to a camera.
 */
package io.agora.fu;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class CameraUtils {
    private static final String TAG = CameraUtils.class.getSimpleName();
    /**
     * Because this is a compile-time false constant, every guarded Log call is dead code; only the
     * unguarded Log.e in choosePreviewSize ever prints.
     */
    private static final boolean DEBUG = false;

    /**
     * 获取相机方向
     *
     * @param id 相机id
     * @return 相机方向
     */
    public static int getCameraOrientation(int id) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        // The value is the clockwise rotation in degrees, one of 0, 90, 180 or 270, that the
        // sensor image needs to look upright in the device's natural orientation.
        return cameraInfo.orientation;
    }


    /**
     * 获取当前方向
     *
     * @param context 上下文
     * @return display orientation
     */
    public static int getDisplayOrientation(Context context) {
        // A null context or missing window manager yields 0, which is indistinguishable from a
        // device in its natural rotation.
        if (context == null) return 0;

        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }

        int degrees = 0;
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        // A rotation value outside the four constants leaves degrees at its initial 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }


    /**
     * 获取相机显示方向
     *
     * @param context 上下文
     * @param id      相机id
     * @return 相机显示方向
     */
    public static int getCameraDisplayOrientation(Context context, int id) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(id, info);

        // Display rotation in degrees, from 0 to 270, subtracted from the sensor angle below.
        int degrees = getDisplayOrientation(context);

        int result;
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, worked example: sensor 270 and display 90 give (270+90)%360 = 0, and
            // then (360-0)%360 = 0. The second step reverses direction to undo the front camera's
            // mirroring.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera, worked example: sensor 90 and display 270 give (90-270+360)%360 = 180.
            // The +360 keeps the left operand non-negative, because Java's % keeps the sign of the
            // dividend.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 设置对焦模式
     *
     * @param params 相机参数
     */
    public static void setFocusModes(Camera.Parameters params) {
        // 选择合适的对焦模式
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            // When continuous video focus is unsupported, the current focus mode is left
            // untouched.
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }


    /**
     * 使用最接近的相机帧率
     *
     * @param params    相机参数
     * @param framerate 相机帧率
     */
    public static void chooseFramerate(Camera.Parameters params, float framerate) {
        // 相机硬件帧率配置
        int desiredFps = (int) (framerate * 1000);

        // Ranges are in frames per second times 1000, so a framerate of 30f becomes 30000.
        // Matching starts from the first range; an empty list would make get(0) throw.
        List<int[]> supportedFpsRange = params.getSupportedPreviewFpsRange();
        int[] chosenRange = supportedFpsRange.get(0);

        for (int i = 0; i < supportedFpsRange.size(); i++) {
            int[] range = supportedFpsRange.get(i);
            // Only the upper bound is compared with the target. Example: for a target of 30000,
            // the ranges [15000,30000] and [30000,30000] tie at distance 0, so the tie-break keeps
            // [30000,30000] for its higher minimum.
            if (Math.abs(range[1] - desiredFps) < Math.abs(chosenRange[1] - desiredFps)) {
                chosenRange = range;
            } else if (Math.abs(range[1] - desiredFps) == Math.abs(chosenRange[1] - desiredFps)) {
                // 选下限更大的范围
                if (range[0] > chosenRange[0]) {
                    chosenRange = range;
                }
            }
        }

        int minFps = chosenRange[0];
        int maxFps = chosenRange[1];
        if (DEBUG) Log.d(TAG, "[Camera] desiredFps = " + desiredFps + " -> " + minFps + "..." + maxFps);

        // The fps-times-1000 units are kept as they are, since setPreviewFpsRange expects the same
        // scale.
        params.setPreviewFpsRange(minFps, maxFps);
    }


    /**
     * 在可用的集合中能够满足要求的大小
     *
     * @param params Camera.Parameters
     * @param width  相机分辨率width
     * @param height 相机分辨率height
     */
    public static int[] choosePreviewSize(Camera.Parameters params, int width, int height) {
        boolean chose = false;
        // This may be null; it is used only when no supported size matches exactly.
        Size CameraPreviewSize = params.getPreferredPreviewSizeForVideo();
        List<Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

        // Only an exact width and height match counts; near sizes are not considered.
        for (Size size : supportedPreviewSizes) {
            if (size.width == width && size.height == height) {
                params.setPreviewSize(width, height);
                chose = true;
                break;
            }
        }

        // Without an exact match, the fallback is the camera's preferred video size, and the size
        // actually set is returned so callers can adapt. If there is no preferred size, the
        // preview size is left unchanged and {0, 0} is returned.
        if (!chose) {
            Log.e(TAG, "Unable to set preview size to " + width + "x" + height);
            if (CameraPreviewSize != null) {
                width = CameraPreviewSize.width;
                height = CameraPreviewSize.height;
                params.setPreviewSize(width, height);
                if (DEBUG)
                    Log.d(TAG, "Camera preview size is " + width + "x" + height);
            } else {
                if (DEBUG)
                    Log.e(TAG, "Unable to get preview size for video.");
                return new int[]{0, 0};
            }
        }
        return new int[]{width, height};
    }
}
