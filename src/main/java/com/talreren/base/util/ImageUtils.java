/*
 * Writes Bitmaps to files, and turns base64 image text into a saved JPEG that is announced to the
 * media scanner. saveBase64Image decodes the text and writes it through saveBitmap, which uses
 * JPEG at quality 100 via saveBitmapWithFormat. Each method returns the absolute path, or null on
 * failure.
 */
package com.talreren.base.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.talreren.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

	/**
	 * 保存Bitmap到文件
	 *
	 * @param f
	 * @param bitmap
	 * @return
	 */
	public static String saveBitmap(File f, Bitmap bitmap) {
		return saveBitmapWithFormat(f, bitmap, Bitmap.CompressFormat.JPEG, 100);
	}

	/**
	 * 使用指定的压缩类型和质量(0 - 100)，保存Bitmap到文件。
	 *
	 * @param f
	 * @param bitmap
	 * @param compressFormat
	 * @param compressQuality
	 * @return
	 */
	public static String saveBitmapWithFormat(File f, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int compressQuality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bitmap.compress(compressFormat, compressQuality, out);
			// finally flushes and closes the stream on both the success and the failure path. A
			// close error is only printed, so the path is still returned.
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 根据filename保存用base64解码的jpeg图片
	 *
	 * @param base64Image
	 * @param fileName
	 * @return
	 */
	public static String saveBase64Image(String base64Image, String fileName) {
		try {
			// The file name is resolved under the external storage root.
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			if (!file.exists())
				file.createNewFile();
			byte[] buffer = Base64.decode(base64Image, Base64.DEFAULT);
			// Unreadable image data gives a null bitmap, and the failure that follows inside
			// saveBitmapWithFormat is caught there, so null is returned here.
			Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			if (null == saveBitmap(file, bitmap))
				return null;
			// Broadcasts the file URI so the media scanner indexes the new image and gallery apps
			// can list it.
			BaseApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
			return file.getAbsolutePath();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
