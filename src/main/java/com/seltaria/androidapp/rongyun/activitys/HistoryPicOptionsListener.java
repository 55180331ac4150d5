/*
 * Acts on the choice made in the history picture pager's options popup. Index 0 copies the shown
 * file into the default save folder on external storage and asks the media scanner to index the
 * copy. Index 1 opens ShareActivity with the message content at this position. Index 2 hands the
 * QR text stored on the activity to QrCodeHelper.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.zxing.decode.QrCodeHelper;

import io.rong.common.FileUtils;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Message;

import java.io.File;

class HistoryPicOptionsListener implements OptionsPopupDialog.OnOptionsItemClickedListener {

    final HistoryPicPagerActivity activity;
    final File file;
    final int position;

    HistoryPicOptionsListener(HistoryPicPagerActivity activity, File file, int position) {
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {  //保存
            // The folder path comes from the rc_image_default_saved_path string resource. The
            // folder is created if it is missing, before the source file is checked.
            File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.rc_image_default_saved_path));
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (file != null && file.exists()) {
                // The name is built from the current time in milliseconds. The same full path is
                // then used for the copy, the media scan and the toast.
                String fileName = System.currentTimeMillis() + ".jpg";
                FileUtils.copyFile(file, dir.getPath() + File.separator, fileName);
                MediaScannerConnection.scanFile(activity, new String[]{dir.getPath() + File.separator + fileName}, null, null);
                Toast.makeText(activity, String.format(activity.getString(R.string.save_picture_at), dir.getPath() + File.separator + fileName), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.src_file_not_found), Toast.LENGTH_SHORT).show();
            }
        } else if (which == 1) { //转发
            Intent intent = new Intent(activity, ShareActivity.class);
            // position indexes activity.messages. The entry is cast to Message so its content can
            // be forwarded.
            intent.putExtra("messageContent", ((Message) activity.messages.get(position)).getContent());
            activity.startActivity(intent);

        } else if (which == 2) { // 识别二维码
            // Uses the QR result decoded from the shown bitmap when the menu was built.
            if (activity.qrResult!=null) {
                QrCodeHelper.handleQrCode(activity.qrResult, activity);
            }else{
                Toast.makeText(activity, activity.getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
