/*
 * Loads a bundled city list from the app's assets and returns the whole file as one string. The
 * asset folder is chosen by the locale_type string resource and the file name by the requested
 * data type. The result is null for an unknown type and an empty string if the asset cannot be
 * opened or read.
 */
package com.seltaria.androidapp.util;

import android.content.Context;

import com.seltaria.androidapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDataLoader {
    /**
     * The three accepted types. The switch in readCityData matches their literal values 1, 2 and
     * 3, so these fields and those case labels must keep the same numbers.
     */
    public static int TYPE_LAND = 1;

    public static int TYPE_ABROAD = 2;

    public static int TYPE_HK_TW = 3;


    public static String readCityData(Context context, int dataType) {

        if (dataType != TYPE_LAND && dataType != TYPE_ABROAD && dataType != TYPE_HK_TW) {
            return null;
        }


        String type = context.getString(R.string.locale_type);
        String folderName = "";
        // These are the same locale_type codes that pick the language parameter in
        // HttpHelper.withLanguage. An unrecognised code falls back to the Jianti folder.
        switch (type) {
            case "1":
                folderName = "Jianti/";
                break;
            case "2":
                folderName = "English/";
                break;
            case "3":
                folderName = "Fanti/";
                break;
            default:
                folderName = "Jianti/";
        }

        String fileName = "city/" + folderName;

        // For example, locale "2" with TYPE_ABROAD gives "city/English/abroad.txt". The default
        // branch cannot be reached because of the earlier type check.
        switch (dataType) {
            case 1:
                fileName += "land_city.txt";
                break;
            case 2:
                fileName += "abroad.txt";
                break;
            case 3:
                fileName += "hk_tw.txt";
                break;
            default:
                fileName += "land_city.txt";
        }


        StringBuilder builder = new StringBuilder();
        // An IOException is swallowed, leaving the builder empty, so the caller gets "" rather
        // than an error.
        try {
            InputStream in = context.getAssets().open(fileName);
            // 先读取全部字节再解码，避免多字节字符被分块截断
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];

            int len;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            builder.append(new String(out.toByteArray()));


        } catch (IOException e) {

        }
        return builder.toString();


    }

}
