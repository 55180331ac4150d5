/*
 * Measures and wipes the app's local storage. getCacheSizeText sums the image loader's disk-cache
 * directory recursively and formats the total as megabytes. The clear methods empty the
 * shared_prefs directory, the external "appfiles" directory and any paths the caller passes,
 * sparing a fixed set of file names. Work on external storage, including the size count, runs only
 * when WRITE_EXTERNAL_STORAGE is granted. That grant is checked with checkSelfPermission from API
 * 23 and with checkCallingOrSelfPermission below it. excludedFileName is shared static state that
 * changes which entries getDirectorySize counts.
 */
package com.seltaria.androidapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.MyApp;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {
    /**
     * Compared by getDirectorySize against both each entry's bare name and its absolute path, so
     * either form excludes the entry. While it is null, equals never matches and nothing extra is
     * excluded.
     */
    public static String excludedFileName;

    public static String getCacheSizeText(Context context) {
        long cacheFileSize = 0;
        // When the permission is missing the size stays 0 and the result is "0.00 MB".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyApp.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cacheFileSize = CacheCleaner.getDirectorySize(ImageLoader.getInstance().getDiskCache().getDirectory());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MyApp.getInstance().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cacheFileSize = CacheCleaner.getDirectorySize(ImageLoader.getInstance().getDiskCache().getDirectory());
        }
        return CacheCleaner.formatSize(cacheFileSize);
    }

    public static void clearSharedPrefs(Context context) {
        // The directory is built from a fixed /data/data prefix plus the package name, not from a
        // Context directory call.
        CacheCleaner.clearDirectoryExceptUserInfo(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    public static void clearSharedPrefsKeepInstall(Context context) {
        CacheCleaner.deleteFilesExceptInstall(new File("/data/data/" + context.getPackageName() + "/shared_prefs/"));
    }

    public static void clearExternalAppDir() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyApp.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String vd = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appfiles";
            File virtualDir = new File(vd);
            clearDirectoryExceptUserInfo(virtualDir);
            // File.delete removes a directory only when it is empty, so the directory stays
            // whenever a kept file such as user_info.xml is still inside it.
            virtualDir.delete();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MyApp.getInstance().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String vd = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "appfiles";
            File virtualDir = new File(vd);
            clearDirectoryExceptUserInfo(virtualDir);
            virtualDir.delete();
        }

    }


    /**
     * Without the permission this returns without touching the path and without signalling
     * anything.
     */
    public static void clearPath(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyApp.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File dir = new File(path);
            clearDirectoryExceptUserInfo(dir);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && MyApp.getInstance().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File dir = new File(path);
            clearDirectoryExceptUserInfo(dir);
        }
    }

    public static void clearAll(Context context, String... paths) {
        clearSharedPrefs(context);
        // This runs after clearSharedPrefs, so the user info, first-launch and voice-cache files
        // kept by the first pass are then deleted here. Of those, only install_first files survive
        // clearAll.
        clearSharedPrefsKeepInstall(context);

        clearExternalAppDir();

        // A call such as clearAll(ctx, (String[]) null) skips the loop; with no varargs the array
        // is empty and the loop does nothing.
        if (paths != null) {
            for (String path : paths) {
                clearPath(path);
            }
        }

    }


    /**
     * 清空目录（保留用户信息、首次启动标记和语音缓存文件）
     */
    public static void clearDirectoryExceptUserInfo(File dir) {

        // A missing path, a null File or a plain file is ignored rather than deleted.
        if (dir != null && dir.exists() && dir.isDirectory()) {


            // Each kept file is matched by exact name, both with and without the .xml suffix.
            for (File file : dir.listFiles()) {
                if (!file.getName().equals("user_info.xml")
                        && !"user_info".equals(file.getName())
                        && !"isfirst".equals(file.getName())
                        && !"isfirst.xml".equals(file.getName())
                        && !"install_first.xml".equals(file.getName())
                        && !"install_first".equals(file.getName())
                        && !"cache_voice_info_data.xml".equals(file.getName())
                        && !"cache_voice_info_data".equals(file.getName())) {
                    // For a plain file, delete removes it and the recursive call then finds
                    // nothing left. For a non-empty directory, delete fails, and deleteRecursively
                    // empties it bottom-up and then removes it.
                    file.delete();
                    deleteRecursively(file.getAbsolutePath(), true);
                }
            }

        }

    }

    /**
     * 只保留install文件(install_first.xml)（其他删除)
     */
    private static void deleteFilesExceptInstall(File dir) {

        if (dir != null && dir.exists() && dir.isDirectory()) {


            // Only File.delete is used, so a subdirectory that still has content is left in place.
            // Each non-kept name is logged after the delete attempt, whether or not the delete
            // succeeded.
            for (File file : dir.listFiles()) {
                if (!file.getName().equals("install_first.xml")
                        && !"install_first".equals(file.getName())) {
                    file.delete();
                    Logger.logInfo("filename=============" + file.getName());
                }
            }

        }
    }


    /**
     * Recursive sum of file lengths in bytes; subdirectories are descended into unless their own
     * name is excluded.
     */
    public static long getDirectorySize(File dir) {

        long size = 0;
        if (dir != null && dir.exists()) {

            // Any exception is swallowed and the bytes counted so far are returned. This includes
            // listFiles returning null for a plain file or an unreadable directory, so passing a
            // plain file yields 0.
            try {

                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {

                    //不统计语音文件(cache_voice_info_data.xml)
                    if (!files[i].getName().equals(excludedFileName)
                            && !files[i].getAbsolutePath().equals(excludedFileName)
                            && !files[i].getName().equals("cache_voice_info_data.xml")
                            && !files[i].getName().equals("cache_voice_info_data")) {
                        if (files[i].isDirectory()) {
                            size += CacheCleaner.getDirectorySize(files[i]);
                        } else {
                            size += files[i].length();
                        }


                    }
                }

            } catch (Exception e) {


            }

        }
        return size;

    }


    /**
     * Deletes children before their parent so that a directory is empty by the time its own delete
     * runs. withDir=false keeps only the top directory; every child is always processed with true.
     * An empty or null path is ignored.
     */
    public static void deleteRecursively(final String dirPath, boolean withDir) {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                File f = new File(dirPath);
                if (f.isDirectory()) {
                    File[] childrenFiles = f.listFiles();
                    for (int i = 0; i < childrenFiles.length; i++) {
                        deleteRecursively(childrenFiles[i].getAbsolutePath(), true);
                    }

                }

                if (withDir) {
                    if (f.isDirectory()) {
                        // A directory is removed only when nothing is left in it, so one child
                        // that fails to delete keeps every ancestor in place.
                        if (f.listFiles().length == 0) {

                            f.delete();
                        }
                    } else {

                        f.delete();
                    }
                }
            } catch (Exception e) {


            }
        }
    }


    /**
     * Converts bytes to megabytes by dividing by 1024 twice, then rounds half-up to two places.
     * For example, 1,572,864 bytes gives 1.5 and "1.50 MB".
     */
    public static String formatSize(double fileSize) {

        String fileSizeString = Double.toString(fileSize / 1024 / 1024);
        // Double.toString can yield scientific notation: 100 bytes gives "9.5367431640625E-5".
        // BigDecimal parses that form, and toPlainString then prints "0.00".
        BigDecimal bg = new BigDecimal(fileSizeString);
        fileSizeString = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
        return fileSizeString;


    }



}
