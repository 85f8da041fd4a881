/*
 * Keeps one shared wrapper around the legacy android.hardware.Camera API that opens a camera by
 * facing, configures picture and preview sizes, shows the preview on a SurfaceHolder and captures
 * an upright Bitmap. startPreview saves its arguments, so switchCamera can release the camera and
 * reopen it with the other facing and the same settings. cameraId carries the facing (0 or 1), or
 * -1 after a failed open. Errors from opening or configuring are caught and passed to
 * errorListener when it is non-null, never thrown. takePicture does nothing unless a camera is
 * open and releaseCamera has not run since the last successful startPreview.
 */
package com.za.consultation.framework.upload.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.talreren.base.util.FileUtils;

public class CameraManager {
    private static final String TAG = "a";
    private Camera camera;
    private Camera.Parameters parameters;
    private SurfaceHolder surfaceHolder;
    /**
     * Starts at 1, which is Camera.CameraInfo.CAMERA_FACING_FRONT, so the first ensureCameraOpen
     * asks for the front camera.
     */
    private int cameraId = 1;
    /**
     * Replaced in startPreview by the width/height of the size actually chosen, so switchCamera
     * reuses that derived ratio and not the caller's value.
     */
    private float ratio = -1;
    private int maxSize = Integer.MAX_VALUE;
    /**
     * Stays 0 in the code shown, so takePicture rotates back-camera shots by (0 + 90) % 360 = 90
     * degrees.
     */
    private int rotation = 0;
    private boolean previewing = false;
    private boolean unusedFlag = false;
    /**
     * Set by releaseCamera and cleared only by a successful startPreview; takePicture refuses to
     * shoot while it is true.
     */
    private boolean released = false;
    private ErrorListener errorListener;
    private String dirPath = FileUtils.getDirPath(2);
    private boolean previewOnly;

    public interface ErrorListener {
        void onError();
    }

    public interface PictureListener {
        void takePictureResult(Bitmap bitmap);
    }

    private CameraManager() {
    }

    /**
     * The nested class is loaded only on the first getInstance call, and class initialization
     * guarantees that exactly one instance is built, even across threads.
     */
    private static class Holder {
        static CameraManager instance = new CameraManager();
    }

    public static CameraManager getInstance() {
        return Holder.instance;
    }

    public void ensureCameraOpen() {
        if (this.camera == null) {
            openCamera(this.cameraId);
        }
    }

    public void openCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // With a single camera, index 0 is the only valid id, so the fallback open below targets
        // it whatever facing was asked for.
        if (numberOfCameras <= 1) {
            this.cameraId = 0;
        }
        // Keeps the current camera id when no camera faces the requested way
        for (int index = 0; index < numberOfCameras; index++) {
            try {
                Camera.getCameraInfo(index, cameraInfo);
            } catch (Exception e) {
                // An index whose info cannot be read is skipped rather than ending the search.
                continue;
            }
            if (cameraInfo.facing == facing) {
                // Opens the matching index; cameraId then keeps the facing, which switchCamera
                // and takePicture compare with 0 and 1.
                openCameraById(index);
                if (this.camera != null) {
                    this.cameraId = facing;
                }
                return;
            }
        }
        // Reached when no camera has the requested facing; if the last open failed, cameraId is -1
        // and openCameraById falls back to Camera.open().
        openCameraById(this.cameraId);
    }

    private void openCameraById(int id) {
        try {
            if (id == -1) {
                // Camera.open() with no argument opens the first back-facing camera, so cameraId
                // is recorded as 0.
                this.camera = Camera.open();
                this.cameraId = 0;
            } else {
                this.camera = Camera.open(id);
                this.cameraId = id;
            }
            this.camera.enableShutterSound(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the failure so that the next fallback open goes through Camera.open() instead
            // of repeating the failing id.
            this.cameraId = -1;
            if (this.errorListener != null) {
                this.errorListener.onError();
            }
        }
    }

    /**
     * Toggles between 1 and 0, and -1 becomes 1. The camera is released first, so ensureCameraOpen
     * inside startPreview reopens it with the new facing, reusing the holder, maxSize, ratio and
     * previewOnly stored by the last startPreview.
     */
    public synchronized void switchCamera() {
        if (this.cameraId == 1) {
            this.cameraId = 0;
        } else {
            this.cameraId = 1;
        }
        releaseCamera();
        startPreview(this.surfaceHolder, this.maxSize, this.ratio, this.previewOnly);
    }

    public void startPreview(@NonNull SurfaceHolder surfaceHolder, int maxSize, float ratio, boolean previewOnly) {
        this.surfaceHolder = surfaceHolder;
        this.previewOnly = previewOnly;
        this.maxSize = maxSize;
        this.ratio = ratio;
        try {
            ensureCameraOpen();
            // The camera must not be previewing while its preview size changes, so the running
            // preview stops before the new parameters are applied.
            stopPreview();
            this.parameters = this.camera.getParameters();
            if (!previewOnly) {
                Camera.Size pictureSize = CameraSizeUtil.getPictureSize(this.parameters, this.maxSize, this.ratio);
                this.parameters.setPictureSize(pictureSize.width, pictureSize.height);
                // Example: a chosen picture size of 4000x3000 gives a ratio of 1.333…, and the
                // preview size below is picked for that same ratio, so the preview shows the shape
                // that will be captured.
                this.ratio = (float) pictureSize.width / pictureSize.height;
            } else {
                Camera.Size size = CameraSizeUtil.getBestSize(this.parameters, this.maxSize, this.ratio);
                this.ratio = (float) size.width / size.height;
            }
            Camera.Size previewSize = CameraSizeUtil.getPreviewSize(this.parameters, this.ratio);
            this.parameters.setPreviewSize(previewSize.width, previewSize.height);
            if (this.parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            if (CameraSizeUtil.isSupported(this.parameters.getSupportedPictureFormats(), ImageFormat.JPEG)) {
                this.parameters.setPictureFormat(ImageFormat.JPEG);
                this.parameters.setJpegQuality(100);
            }
            this.camera.setParameters(this.parameters);
            this.camera.setPreviewDisplay(this.surfaceHolder);
            // A fixed 90-degree display rotation, matching the 90-degree turn that takePicture
            // applies to back-camera shots.
            this.camera.setDisplayOrientation(90);
            this.camera.startPreview();
            this.previewing = true;
            this.released = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError();
            }
        }
    }

    public void stopPreview() {
        if (this.previewing && this.camera != null) {
            this.camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (this.camera != null) {
            try {
                // If any of these calls throws, camera stays non-null and previewing and released
                // keep their old values.
                this.camera.stopPreview();
                this.camera.setPreviewDisplay(null);
                this.camera.release();
                this.camera = null;
                this.previewing = false;
                this.released = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroy() {
        releaseCamera();
        if (this.surfaceHolder != null) {
            // Releases the Surface itself as well as the holder reference, and drops the listener;
            // because the instance is shared, a later startPreview must pass a fresh holder.
            this.surfaceHolder.getSurface().release();
            this.surfaceHolder = null;
        }
        this.errorListener = null;
    }

    public void takePicture(final PictureListener pictureListener) {
        if (this.camera != null && !this.released) {
            // Example: rotation 0 gives 90 and rotation 270 gives 0; only the back camera
            // (cameraId 0) uses this value.
            final int degrees = (this.rotation + 90) % 360;
            this.camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // data is JPEG, because the callback is passed in the third, JPEG position of
                    // takePicture.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    // Any other cameraId, such as -1, leaves the matrix as identity, so the bitmap
                    // is copied without rotation.
                    if (CameraManager.this.cameraId == 0) {
                        matrix.setRotate(degrees);
                    } else if (CameraManager.this.cameraId == 1) {
                        // Front camera: rotate and mirror horizontally
                        matrix.setRotate(270.0f);
                        matrix.postScale(-1.0f, 1.0f);
                    }
                    Bitmap resultBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                    if (pictureListener != null) {
                        pictureListener.takePictureResult(resultBitmap);
                    }
                }
            });
        }
    }
}
