/*
 * Copies an image file into the app's image directory as a full-quality JPEG, then broadcasts a
 * media-scanner request for the new file, reports success and shows a toast. saveImageToAlbum
 * decodes the source file and hands the bitmap to saveBitmapToFile, which builds the target path
 * and writes it.
 */
package com.za.consultation.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.za.consultation.ZAApplication;
import com.talreren.base.util.FilePathConfig;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtils {
    /**
     * An empty path or a missing file returns silently; any later exception is logged and the
     * broadcast, report and toast are skipped.
     */
    public static void saveImageToAlbum(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File srcFile = new File(path);
            if(!srcFile.exists()){
                return;
            }
            FileInputStream in = new FileInputStream(path);
            Bitmap b;
            try {
                b = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                in.close();
            }
            // The current time in milliseconds makes the file name, which differs between saves
            // made in different milliseconds.
            String targetName = System.currentTimeMillis() + ".jpg";
            String targetPath = saveBitmapToFile(b, FilePathConfig.IMAGE_DIR, targetName);
            ZAApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(targetPath))));
            //保存成功上报
            StatisticsReporter.reportMessagePicDownloadSuccess();
            ToastUtils.showText(ZAApplication.getContext(), "已保存到系统相册");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //path 路径
    public static String saveBitmapToFile(Bitmap bitmap, String path, String name) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The directory and name are joined with no separator, so the path must end in one, for
        // example "/dir/" + "1.jpg" gives "/dir/1.jpg".
        String fileName = path + name;

        try {
            file = new File(fileName);
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when the file cannot be opened or written.
        return null;
    }
}
