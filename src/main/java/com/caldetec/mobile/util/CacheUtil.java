/*
 * Measures and clears the app's cache. The internal cache directory is always covered; when
 * external storage is mounted, the external cache directory and two fixed folders on external
 * storage are covered too. getCacheSize totals their byte counts with getFileSize and turns the
 * sum into text with formatSize. clearCache deletes the same four locations through
 * deleteRecursive.
 */
package com.caldetec.mobile.util;

import android.content.Context;
import android.os.Environment;

import com.caldetec.mobile.net.ApiClient;

import java.io.File;
import java.math.BigDecimal;

/**
 * 功能：   getCacheSize()  返回：带单位的大小
 *          clearCache(context) 清除缓存
 *          formatSize()
 *          getFileSize()
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        long photoSize = 0;
        long size = 0;
        size += getFileSize(context.getCacheDir());
        ApiClient.log("ysl", "内部存储缓存：" + formatSize(size));
        /* 通过判断外部存储状态，来获取外部缓存文件大小*/
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            size += getFileSize(context.getExternalCacheDir());
            ApiClient.log("ysl", "外部存储缓存：" + formatSize(getFileSize(context.getExternalCacheDir())));
            File logDir = new File(Environment.getExternalStorageDirectory() + File.separator + "CONTOSOLOG");
            size += getFileSize(logDir);
            ApiClient.log("ysl", "CONTOSOLOG缓存：" + formatSize(getFileSize(logDir)));
            File imgDir = new File(Environment.getExternalStorageDirectory() + "/ElonPhoto");
            photoSize += getFileSize(imgDir);
            size += photoSize;
            ApiClient.log("ysl", "CONTOSOLOG图片缓存：" + formatSize(getFileSize(imgDir)));
        }
        ApiClient.log("ysl", "总缓存大小：" + formatSize(size));
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
            File logDir = new File(Environment.getExternalStorageDirectory() + File.separator + "CONTOSOLOG");
            deleteRecursive(logDir);
            File imgDir = new File(Environment.getExternalStorageDirectory() + "/ElonPhoto");
            deleteRecursive(imgDir);

        }
    }

    /**
     * Deletes children depth-first before the folder itself, because a folder must be empty to be
     * deleted. It stops at the first failure and returns false, leaving the rest in place. A null
     * path or one that does not exist returns false.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(dir, children[i]))) {
                    return false;
                }
            }
        }

        return dir != null && dir.delete();
    }

    /**
     * Sums file lengths under a folder recursively. listFiles returns null for a missing path or a
     * plain file, and the resulting exception is caught, so such a path counts as 0. A failure
     * inside a subfolder is caught in its own call, so its siblings still count.
     */
    public static long getFileSize(File file) {
        long size = 0;
        try {
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String formatSize(double size) {
        // Steps up by 1024 per unit and formats the first unit below 1024 with two decimals,
        // rounding half up. For example, 1536 bytes gives 1.5 KB and is shown as 1.50KB; anything
        // under 1024 bytes is reported as 0KB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // The terabyte value is built from the double itself rather than from its decimal string,
        // so its exact binary value is what gets rounded.
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";

    }
}
