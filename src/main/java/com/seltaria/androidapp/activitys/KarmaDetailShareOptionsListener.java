/*
 * Reacts to a pick in the share-options popup on the karma detail screen, using the bitmap given
 * when the popup was built and the activity's decoded QR result.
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

/**
 * Option 0 saves the shared bitmap as news.png in the app directory, but only when storage
 * permission is already held. Option 1 handles the decoded QR code.
 */
class KarmaDetailShareOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    private final Bitmap bitmap;
    private final KarmaDetailActivity activity;

    KarmaDetailShareOptionsListener(KarmaDetailActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            if (bitmap != null) {
                // The bitmap is kept on the activity even when storage permission is missing and
                // nothing gets saved.
                activity.shareBitmap = bitmap;
                String path = null;
                if (PermissionUtils.hasStoragePermission(activity.context)) {
                    // Every save uses the same file name, news.png, in the directory given by
                    // TimeUtils.getSaveDir().
                    path = BitmapUtils.saveBitmap(bitmap, TimeUtils.getSaveDir() + "news.png", activity);
                }
                // path stays null when permission is missing, and saveBitmap may also return an
                // empty path; in both cases no toast is shown.
                if (!TextUtils.isEmpty(path)) {
                    Toast.makeText(activity, String.format(activity.getString(R.string.save_picture_at), path),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (which == 1) {
            // Nothing happens when no QR code was decoded.
            if (activity.qrResult != null) {
                QrCodeHelper.handleQrCode(activity.qrResult, activity);
            }
        }
    }
}
