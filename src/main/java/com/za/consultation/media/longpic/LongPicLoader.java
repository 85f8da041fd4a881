package com.za.consultation.media.longpic;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.util.UriUtil;
import com.talreren.base.util.digest.Md5Utils;
import com.talreren.log.Logger;
import com.za.consultation.ZAApplication;
import com.za.consultation.media.longpic.io.StreamUtils;
import com.za.consultation.media.longpic.view.LongPicCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长图加载：网络图片先下载到缓存目录，再把本地路径回调给界面（主线程）；本地图片直接回调路径；失败回调 null
 */
public final class LongPicLoader {
    private static final String TAG = "LongPicLoader";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LongPicLoader() {
    }

    public static void load(final Uri uri, final LongPicCallback callback) {
        if (!UriUtil.isNetworkUri(uri)) {
            callback.onPathChanged(uri.getPath());
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String path = download(uri.toString());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPathChanged(path);
                    }
                });
            }
        });
    }

    /**
     * 同一地址只下载一次，文件名为地址的 MD5
     */
    private static String download(String url) {
        File dir = new File(ZAApplication.getContext().getCacheDir(), "long_pic");
        File file = new File(dir, Md5Utils.md5(url));
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        File temp = new File(dir, file.getName() + ".tmp");
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            output = new FileOutputStream(temp);
            StreamUtils.copy(input, output);
            output.close();
            output = null;
            return temp.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            Logger.error(TAG, "download failed: " + url + " " + e);
            return null;
        } finally {
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
