/*
 * Static helpers that report device memory and storage. RAM figures come from ActivityManager as
 * formatted strings. Internal and external storage figures come from StatFs as whole mebibytes,
 * with -1 marking unmounted external storage.
 */
package com.seltaria.androidapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class DeviceInfo {

    public static String getAvailableMemory(Context cx) {
        ActivityManager activityManager = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // 将获取的内存大小规格化
        return Formatter.formatFileSize(cx, memoryInfo.availMem);
    }

    public static String getTotalMemory(Context cx) {
        String memorySize;
        ActivityManager activityManager = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // MemoryInfo.totalMem exists only from API 16 (Jelly Bean), so older devices get the fixed
        // text "0GB" instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            memorySize = Formatter.formatFileSize(cx, memoryInfo.totalMem);
        } else {
            memorySize = "0GB";
        }
        return memorySize;
    }

    public static long getAvailableInternalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are stored in long variables before multiplying, so the product is
        // computed in 64-bit arithmetic and does not overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Dividing bytes by 1024*1024 gives whole MiB, truncated: 1,000,000 available blocks of
        // 4096 bytes are 4,096,000,000 bytes, returned as 3906.
        return availableBlocks * blockSize / (1024 * 1024);
    }

    public static long getTotalInternalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize / (1024 * 1024);
    }

    public static boolean isExternalStorageMounted() {
        // Mounted means the state string equals MEDIA_MOUNTED exactly, so a read-only mount counts
        // as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableExternalStorage() {
        long availableSpace;
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSpace = availableBlocks * blockSize / (1024 * 1024);
        } else {
            // -1 signals that no external storage is mounted, which keeps it distinct from 0 MiB
            // free.
            availableSpace = -1;
        }
        return availableSpace;
    }

    public static long getTotalExternalStorage() {
        long totalSpace;
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Same MiB conversion as the internal figures, but counting all blocks rather than
            // only the available ones.
            totalSpace = totalBlocks * blockSize / (1024 * 1024);
        } else {
            totalSpace = -1;
        }
        return totalSpace;
    }
}
