/*
 * Pictures go from a file or drawable to a Bitmap, through scaleToMax (1280 px for upload, 150 px
 * for thumbnails), and out as JPEG bytes or a saved file. SAVE_DIR is fixed when the class loads
 * and is the folder for every relative name given to saveBitmap.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales pictures down before upload, and saves them as JPEG (PNG for .png names) in the app's
 * picture folder.
 */
public class BitmapUtils {

    public static final File SAVE_DIR = new File(Environment.getExternalStorageDirectory() + "/智慧寺院");
    private static final int MAX_SIDE = 1280;
    private static final int THUMB_SIDE = 150;

    /**
     * Scales the picture so that its longer side is at most 1280 px; a smaller one is kept.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        return scaleToMax(bitmap, MAX_SIDE);
    }

    /**
     * One ratio is used for both sides, so the aspect ratio holds: 4000 x 3000 with maxSide 1280
     * gives ratio 0.32 and 1280 x 960. When the picture already fits, the same Bitmap comes back,
     * not a new one, and null stays null.
     */
    private static Bitmap scaleToMax(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / longer;
        // The floor of 1 keeps a very thin picture from getting a zero side, which
        // createScaledBitmap rejects: 5000 x 1 at 1280 would otherwise round to 1280 x 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)),
                Math.max(1, Math.round(h * ratio)), true);
    }

    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Returns null, as decodeFile does, when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap bitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back the bitmap it holds, with no drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so the floor of 1 draws it on a 1 x 1
        // bitmap; setBounds is needed because draw paints only within the bounds.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 of the picture at its full size; any transparency is lost, since JPEG
        // has no alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * A small JPEG of the picture, for a share thumbnail.
     */
    public static byte[] toThumbBytes(Bitmap bitmap) {
        // Scaling comes first, so a 4000 x 3000 picture becomes a 150 x 113 JPEG (112.5 rounded).
        return bitmapToBytes(scaleToMax(bitmap, THUMB_SIDE));
    }

    /**
     * Saves the picture under fileName (a name in the picture folder, or a full path) and returns
     * its path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // A name starting with "/" is used as a full path; any other name, including one with
        // subfolders such as "a/b.jpg", goes under SAVE_DIR.
        File file = fileName.startsWith("/") ? new File(fileName) : new File(SAVE_DIR, fileName);
        File parent = file.getParentFile();
        // Missing folders are made first, since FileOutputStream can't create them; a folder that
        // can't be made shows up as the IOException from opening the stream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The lower-cased name decides the format, so "Photo.PNG" is saved as PNG, and "a.jpg" or
        // a name with no extension as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the failure path; a close error is only
            // printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The context is not used; this behaves exactly like the two-argument saveBitmap.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, Context context) {
        return saveBitmap(bitmap, fileName);
    }
}
