/*
 * Acts on the two options of the poster popup. Option 0 saves the poster bitmap as exercise.png in
 * the save directory and toasts the path. Option 1 passes the activity's QR result to
 * QrCodeHelper.
 */
package com.seltaria.androidapp.activitys;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.zxing.decode.QrCodeHelper;

import io.rong.imkit.utilities.OptionsPopupDialog;

class ExercisePosterOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final DiscoverExerciseActivity activity;
    final Bitmap bitmap;

    ExercisePosterOptionsListener(DiscoverExerciseActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            if (bitmap != null) {
                // The bitmap is stored on the activity before the permission check, so it is kept
                // even when nothing is saved.
                activity.bitmap = bitmap;
                String saveFile = null;
                // Without storage permission the save is skipped, saveFile stays null and no toast
                // is shown.
                if (PermissionUtils.hasStoragePermission(activity.context)) {
                    saveFile = BitmapUtils.saveBitmap(bitmap, TimeUtils.getSaveDir() + "exercise.png", activity);
                }
                // A null or empty path returned by saveBitmap also shows no toast.
                if (!TextUtils.isEmpty(saveFile)) {
                    Toast.makeText(activity, String.format(activity.getString(R.string.save_picture_at), saveFile), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (which == 1) {
            // With no QR result on the activity, option 1 does nothing.
            if (activity.qrResult != null) {
                QrCodeHelper.handleQrCode(activity.qrResult, activity);
            }
        }
    }
}
