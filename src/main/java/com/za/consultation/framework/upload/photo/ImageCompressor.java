/*
 * Turns image files into smaller JPEG copies stored in a "compress" folder. compress only lowers
 * JPEG quality until the bytes fit a limit. compressAndScale first downsamples and scales to fit
 * width and height bounds, applies the EXIF rotation, then lowers quality toward a kilobyte limit.
 * Both write through getCompressPath, which keeps the source file name, and both return the
 * original path when writing fails. An empty or undecodable input gives "" from compress; a failed
 * decode or EXIF read gives null from compressAndScale.
 */
package com.za.consultation.framework.upload.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.talreren.base.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static ImageCompressor instance = null;

    public static synchronized ImageCompressor getInstance() {
        ImageCompressor result;
        // The static synchronized method already holds the ImageCompressor.class lock, so this
        // block takes the same lock again, which is reentrant and adds no waiting.
        synchronized (ImageCompressor.class) {
            if (instance == null) {
                instance = new ImageCompressor();
            }
            result = instance;
        }
        return result;
    }

    /**
     * maxBytes counts bytes. Quality runs 100, 95, …, 10, 5 and stops at 5 even if the output is
     * still too large, so the result can exceed maxBytes. A maxBytes of 0 or below always ends at
     * quality 5.
     */
    public String compress(String path, int maxBytes) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Lowers the quality in steps of 5 until the size fits, down to 5 at least
        while (byteArrayOutputStream.size() > maxBytes) {
            byteArrayOutputStream.reset();
            quality -= 5;
            if (quality <= 5) {
                quality = 5;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            // Without this break, output still too large at quality 5 would loop forever, since
            // the quality is clamped and never changes again.
            if (quality == 5) {
                break;
            }
        }
        String compressPath = getCompressPath(path);
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(compressPath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(byteArrayOutputStream.toByteArray());
            bufferedOutputStream.flush();
        } catch (FileNotFoundException e) {
            // On a write failure the caller gets the uncompressed source path, not an error.
            return path;
        } catch (IOException e) {
            return path;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressPath;
    }

    /**
     * Example with fitRatio false: a 4000x3000 source and 1080x1920 bounds give srcRatio 1.333 >
     * targetRatio 0.5625, so the target becomes 1080x810. The sample size is 4, the decode is
     * about 1000x750, and createScaledBitmap brings it to 1080x810.
     */
    public String compressAndScale(String path, int maxWidth, int maxHeight, int maxKb, boolean fitRatio) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the dimensions are read here; no pixels are decoded, so large files cost no bitmap
        // memory at this step.
        BitmapFactory.decodeFile(path, options);
        float srcWidth = (float) options.outWidth;
        float srcHeight = (float) options.outHeight;
        float targetWidth = (float) maxWidth;
        float targetHeight = (float) maxHeight;
        float srcRatio = srcWidth / srcHeight;
        float targetRatio = targetWidth / targetHeight;
        // Reshapes the bounds to the source ratio: a 3000x4000 source with 1080x1920 bounds
        // becomes 1080x1440. targetRatio was computed before this and is not updated.
        if (fitRatio) {
            if (srcWidth < srcHeight) {
                targetHeight = targetWidth / srcRatio;
            } else {
                targetWidth = targetHeight * srcRatio;
            }
        }
        // When the source already fits inside the bounds, it keeps its own size and is never
        // upscaled.
        if (!(srcWidth > targetWidth) && !(srcHeight > targetHeight)) {
            targetHeight = srcHeight;
            targetWidth = srcWidth;
        } else if (srcRatio < targetRatio) {
            targetWidth = targetHeight * srcRatio;
        } else if (srcRatio > targetRatio) {
            targetHeight = targetWidth / srcRatio;
        }
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        // Also covers files that cannot be decoded and decodes that ran out of memory.
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
        // createScaledBitmap can return its input unchanged when the size already matches, and
        // recycling it then would break scaledBitmap.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        Bitmap rotatedBitmap;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // The orientation comes from the source file's EXIF and is applied after scaling, so
            // for 90 or 270 the output swaps axes; 1080x810 becomes 810x1080. Other values,
            // including mirrored orientations, leave the matrix as identity.
            int attributeInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90.0f);
            } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180.0f);
            } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270.0f);
            }
            rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        // Recompresses at quality 90, 85 and 80, at most three times, while larger than maxKb
        for (int attempt = 0; length / 1024 > maxKb && attempt < 3; attempt++) {
            byteArrayOutputStream.reset();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90 - attempt * 5, byteArrayOutputStream);
            length = byteArrayOutputStream.toByteArray().length;
        }
        rotatedBitmap.recycle();
        String compressPath = getCompressPath(path);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(compressPath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(byteArrayOutputStream.toByteArray());
            bufferedOutputStream.flush();
        } catch (FileNotFoundException e) {
            // Same as compress: a failed write returns the unscaled source path.
            return path;
        } catch (IOException e) {
            return path;
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressPath;
    }

    /**
     * Takes the smaller of the two rounded ratios, so the decode shrinks only as far as the
     * less-constrained axis allows. Example: 4000/1080 and 3000/810 both round to 4. BitmapFactory
     * rounds a non-power-of-two sample size down to a power of two.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        float width = (float) options.outWidth;
        float height = (float) options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRatio = Math.round(width / reqWidth);
            int heightRatio = Math.round(height / reqHeight);
            if (widthRatio > heightRatio) {
                widthRatio = heightRatio;
            }
            inSampleSize = widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The output keeps the source file name inside the "compress" subfolder of
     * FileUtils.getDirPath(1). Two sources with the same name in different folders therefore map
     * to one file, and the later write replaces the earlier. The mkdirs result is not checked; a
     * failure shows up when the output stream is opened.
     */
    private String getCompressPath(String path) {
        File file = new File(path);
        File compressDir = new File(FileUtils.getDirPath(1), "compress");
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }
        return compressDir.getAbsolutePath() + File.separator + file.getName();
    }
}
