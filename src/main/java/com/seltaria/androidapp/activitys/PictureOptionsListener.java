/*
 * Acts on the option picked in the picture popup for a news image. Option 0 saves the given bitmap
 * to storage, naming the file with the current time plus "news.png", and toasts the saved path.
 * Option 1 hands the activity's QR result to QrCodeHelper.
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
 * 图片保存回调
 */
class PictureOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final TempleNewsDetailActivity activity;
    final Bitmap bitmap;
    PictureOptionsListener(TempleNewsDetailActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {// 保存图片
            Bitmap coverBitmap = bitmap;
            if (coverBitmap != null) {
                // The bitmap is kept on the activity as pictureBitmap even when storage permission
                // is missing and nothing is saved.
                activity.pictureBitmap = coverBitmap;
                String imagePath = null;
                // Without storage permission, imagePath stays null and the toast is skipped; an
                // empty path returned by saveBitmap is skipped the same way.
                if (PermissionUtils.checkStoragePermission(activity.context)) {//有权限，保存图片
                    imagePath = BitmapUtils.saveBitmap(
                            coverBitmap, TimeUtils.now()
                                    + "news.png",
                            activity);
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(activity,
                            String.format(
                                    activity.getString(R.string.save_picture_at),
                                    imagePath), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (which == 1) {//二维码识别
            // Option 1 decodes the QR result found in the picture; if there is none
            // nothing happens.
            if (activity.qrResult != null) {
                QrCodeHelper.handleQrCode(
                        activity.qrResult, activity);
            }
        }
    }
}
