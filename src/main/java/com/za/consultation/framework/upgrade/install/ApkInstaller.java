/*
 * Locates downloaded files from their cache records and hands an APK at a given path to the system
 * installer. getFilePathByUrl builds a cache record for a URL and resolves it to a path on disk,
 * which can then be passed to install. install first checks the unknown-sources permission through
 * canRequestInstall and opens the settings page when it is missing, then starts the install intent
 * either way.
 */
package com.za.consultation.framework.upgrade.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.za.consultation.ZAApplication;
import com.za.consultation.utils.DownloadRequestFactory;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

import java.io.File;

public class ApkInstaller {

    /**
     * Returns the path only when the file named by the record exists in its save directory,
     * otherwise null.
     */
    public static String getFilePath(CacheRecord record) {
        File file = new File(record.fileSavePath, record.fileName);
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    /**
     * Same lookup as getFilePath, so the result is null when nothing is on disk yet.
     */
    public static String findFilePath(CacheRecord record) {
        File file = new File(record.fileSavePath, record.fileName);
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    public static String getFilePathByUrl(String url) {
        // The value 3 is passed through to the request factory as is; the returned record supplies
        // the directory and file name that findFilePath checks.
        CacheRecord record = DownloadRequestFactory.buildFileRequest(url, 3);
        String path = findFilePath(record);
        return path;
    }

    public static void install(Context context, String path) {
        // On Android 8.0 and up, a missing permission sends the user to this app's settings
        // screen; the install intent below is started regardless.
        if (!canRequestInstall()) {//没有未知来源权限
            Uri packageUri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            context.startActivity(intent);
        }

        PackageManager pm = context.getPackageManager();
        pm.getPackageArchiveInfo(path, 1);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.za.consultation.fileprovider", new File(path));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            data = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Before Android 8.0 there is no such per-app permission to check, so true is returned.
     */
    public static boolean canRequestInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0开始新增查询是否安装未知来源权限
            PackageManager pm = ZAApplication.getContext().getPackageManager();
            return pm.canRequestPackageInstalls();
        } else {
            return true;
        }
    }
}
