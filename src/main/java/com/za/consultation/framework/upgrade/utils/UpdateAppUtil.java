/*
 * Locates, installs and clears downloaded update packages. getExistingApkPath turns a URL's
 * download record into an on-disk path, or null when no file is there. go2InstallApp hands such a
 * path to the system installer, first opening the unknown-sources settings screen when isGranted
 * reports no install permission. deleteOldApkFile sweeps a download directory and keeps two kinds
 * of file: those isNewApk judges to be a newer-version .apk, and those isDownloadingTempApk marks
 * as in-progress temporaries.
 */
package com.za.consultation.framework.upgrade.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.FileProvider;

import com.za.consultation.ZAApplication;
import com.za.consultation.utils.FileLoadUtil;
import com.talreren.base.util.DeviceUtils;
import com.talreren.base.util.FilePathUtils;
import com.talreren.network.fileLoad.download.entity.DownloadInfo;

import java.io.File;

public class UpdateAppUtil {
    private UpdateAppUtil() {
    }

    /**
     * 检测安装包是否存在
     *
     * @return 返回存在的路径，不存在返回null
     */
    public static String getExistingApkPath(String url) {
        // Uses the same type argument 4 that deleteOldApkFile passes to FilePathUtils.
        DownloadInfo downloadInfo = FileLoadUtil.getDownloadInfo(url, 4);
        return getExistingApkPath(downloadInfo);
    }

    /**
     * A path comes back only when a file exists at fileSavePath/fileName, so callers can tell a
     * finished download from one that was never written or was removed. downloadInfo must be
     * non-null.
     */
    public static String getExistingApkPath(DownloadInfo downloadInfo) {
        File file = new File(downloadInfo.fileSavePath, downloadInfo.fileName);
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    /**
     * 安装应用
     */
    public static void go2InstallApp(Context context, String appFile) {
        // 注册未知来源权限引导
        if (!isGranted()) {
            // The settings screen is started and the code goes straight on to the install intent
            // below, without waiting for the user's choice.
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI));
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(appFile,
                PackageManager.GET_ACTIVITIES);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.za.consultation.fileprovider", new File(appFile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(appFile));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 判断APP的安装权限是否开启
     */
    public static boolean isGranted() {
        // canRequestPackageInstalls exists only from Android O, so earlier versions report true
        // here. It queries the application context, not the caller's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ZAApplication.getContext().getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 删除旧的安装包
     */
    public static void deleteOldApkFile(Context context) {
        String filePath = FilePathUtils.getDefaultSDCardFilePathByType(4);
        File downloadAppDir = new File(filePath);
        // Nothing is deleted when the path is absent or is a plain file. listFiles can still
        // return null on an I/O error, hence the second check.
        if (!downloadAppDir.exists() || !downloadAppDir.isDirectory()) {
            return;
        }
        File[] files = downloadAppDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // A file survives only if it is a newer .apk or a download temp. For example,
            // update.apk_temp contains ".apk", so isNewApk tries to parse it; an unparseable file
            // yields false there, and isDownloadingTempApk then keeps it. Files without ".apk" are
            // deleted.
            if (file.exists() && !isNewApk(context, file.getPath()) && !isDownloadingTempApk(file.getPath())) {
                file.delete();
            }
        }
    }

    /**
     * 判断是否为刚下载好的最新版本的安装包
     */
    public static boolean isNewApk(Context context, String filePath) {
        // This is a substring test, not an extension check. getPackageArchiveInfo returns null for
        // a file it cannot parse, which gives false. For example, an archive versionCode of 120
        // against an installed 118 gives true, and equal codes give false.
        if (!filePath.contains(".apk")) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (null != info && info.versionCode > DeviceUtils.getVersionCode(context)) {
            return true;
        }
        return false;
    }

    /**
     * 是否正在下载的临时文件
     */
    public static boolean isDownloadingTempApk(String filePath) {
        return filePath.contains(".apk_temp");
    }

}
