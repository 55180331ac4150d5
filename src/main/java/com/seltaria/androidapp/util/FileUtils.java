/*
 * The path helpers are independent and treat a null or empty path as absent. The exception is the
 * download pair: prepareDownload sets the shared static apkFile, which stays null until it is
 * called and then points at the last app name given. Each helper builds its own File and keeps no
 * handle open.
 */
package com.seltaria.androidapp.util;

import android.os.Environment;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File checks and clean-up for local pictures, recordings and the update package.
 */
public class FileUtils {

    /**
     * Where UpdateService writes the downloaded package; set by prepareDownload.
     */
    public static File apkFile;

    public static boolean isFileExists(String path) {
        // Null and "" both give false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            // The delete result is dropped; a folder is removed only when it is empty, as
            // File.delete does.
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * The file's size in bytes, 0 when it does not exist.
     */
    public static int getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? (int) file.length() : 0;
    }

    /**
     * Creates the download folder and points apkFile at appName.apk in it.
     */
    public static void prepareDownload(String appName) {
        // The folder is MyApp.downloadDir under the external storage root; an existing folder is
        // reused.
        File dir = new File(Environment.getExternalStorageDirectory(), MyApp.downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        apkFile = new File(dir, appName + ".apk");
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static StringBuilder readFile(String path, String charsetName) {
        File file = new File(path);
        // A missing path or a folder returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\r\n" and nothing is added after the last one, so
                // "a\nb\n" reads back as "a\r\nb"; an empty file gives an empty builder, not null.
                if (content.length() > 0) {
                    content.append("\r\n");
                }
                content.append(line);
            }
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
