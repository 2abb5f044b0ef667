/*
 * Makes picture file paths with millisecond time stamps. createFile creates an empty camera jpg in
 * the external cache, or in the internal cache when the external one is unavailable.
 * generateFilePath only builds a path in an images folder on external storage and does not create
 * it. createFileIfNotExist makes the missing parent folders and then the file.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture files: the camera's temporary file and the compressed copy that is uploaded.
 */
public class FileUtil {

    private static final String DIR_NAME = "images";

    /**
     * A new empty jpg in the app's cache for the camera to write into.
     */
    public static File createFile(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "camera_" + timeStamp() + ".jpg");
        // IO failures are only printed, so the returned File may not exist on disk.
        createFileIfNotExist(file.getAbsolutePath());
        return file;
    }

    public static String generateFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        return new File(dir, "img_" + timeStamp() + ".jpg").getAbsolutePath();
    }

    public static File createFileIfNotExist(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean deleteFile(File file) {
        // False for null, for a file that is not there, or for a failed delete.
        return file != null && file.exists() && file.delete();
    }

    public static long getFileSize(File file) {
        // 0 for null or a missing file, otherwise the length in bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
