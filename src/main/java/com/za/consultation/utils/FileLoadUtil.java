/*
 * Builds a DownloadInfo whose key and file name come from the MD5 of the URL, so the same URL
 * always maps to the same file. The extension is taken from the URL except for type 4, which is
 * forced to .apk, and the save folder depends on the file type.
 */
package com.za.consultation.utils;

import com.talreren.base.encrypt.MD5Util;
import com.talreren.base.util.FilePathUtils;
import com.talreren.network.fileLoad.download.entity.DownloadInfo;

public class FileLoadUtil {

    private FileLoadUtil() {

    }

    public static DownloadInfo getDownloadInfo(String url, int fileType) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.key = MD5Util.getMD5(url, 32);
        // type 4 is an apk download
        if (4 == fileType) {
            downloadInfo.fileName = downloadInfo.key + ".apk";
        } else {
            downloadInfo.fileName = downloadInfo.key + "." + FilePathUtils.getFileTypeFromUrl(url);
        }
        downloadInfo.fileSavePath = FilePathUtils.getDefaultSDCardFilePathByType(fileType);
        return downloadInfo;
    }
}
