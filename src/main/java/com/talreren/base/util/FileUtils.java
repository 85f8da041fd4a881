/*
 * Collects file and path helpers: aliases for FilePathUtils.getDirPath, recursive delete and size,
 * size formatting, name and extension parsing, uri-to-path lookup, rename, reading a private file
 * and zip extraction. The extension helpers build on getFileName. Where these helpers catch
 * IOException, they report failure through the return value (false or null) instead of throwing.
 */
package com.talreren.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件与路径
 */
public class FileUtils {

    public static String getDirPath(int type) {
        return FilePathUtils.getDirPath(type);
    }

    public static String getDirectoryPath(int type) {
        return FilePathUtils.getDirPath(type);
    }

    public static String getSaveDir(int type) {
        return FilePathUtils.getDirPath(type);
    }

    /**
     * 删除文件，目录连同其内容
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, so only directories recurse; children go first
        // because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result of delete is ignored, so a failed deletion goes unreported.
        file.delete();
    }

    /**
     * 文件或目录（含其内容）的字节数
     */
    public static long getFileSize(File file) {
        // A directory sums its contents recursively, so an empty directory counts as 0; a missing
        // file also gives 0 through length().
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        // Steps by 1024 and formats with two decimals in Locale.US, so the separator is always a
        // dot: 1023 gives 1023B, 1536 gives 1.50KB, 1048576 gives 1.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    public static String getFileName(String path) {
        // Returns the text after the last '/', or the whole string when there is none: /a/b.tar.gz
        // gives b.tar.gz.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名（不含点），没有时为空串
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        // Only the last dot counts: b.tar.gz gives gz, .nomedia gives nomedia, and a path ending
        // in '/' gives an empty string.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 扩展名（含点），没有时为空串
     */
    public static String getSuffix(String path) {
        String extension = getFileExtension(path);
        // Adds the dot back, giving for example .gz.
        return extension.isEmpty() ? "" : "." + extension;
    }

    public static String getFileSuffix(String path) {
        // Returns the extension without the dot, unlike getSuffix.
        return getFileExtension(path);
    }

    /**
     * content 或 file uri 对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri carries its path directly; other schemes are resolved through the DATA column
        // from the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor and skips a null one; with no row the method
        // returns null, and the column value itself can also be null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public static boolean renameFile(String oldPath, String newPath) {
        // renameTo reports failure by returning false rather than throwing.
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * 应用私有目录下文件的内容，没有或读不了时为 null
     */
    public static String readFile(Context context, String name) {
        try (InputStream in = context.openFileInput(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only the start of the input, so a single token spans the
            // whole file; an empty file has no token and gives an empty string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 把 zip 文件解压到目录 dirPath，失败时返回 false
     */
    public static boolean unzip(String zipPath, String dirPath) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            File dir = new File(dirPath);
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Each entry's canonical target must lie inside the canonical dirPath. Adding a
                // separator to both keeps a sibling such as out2 from passing as a child of out;
                // an entry ../out2/a under out is rejected and extraction stops with false.
                if (!(file.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created for each file, because an entry may come before
                // its directory entry or have no directory entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, which ends this loop before
                    // getNextEntry moves on to the next one.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // Files written before a rejection or an IOException stay on disk; only the return
            // value signals the failure.
            return false;
        }
    }
}
