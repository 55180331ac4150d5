/*
 * Scans QR codes from the camera preview or from a picked gallery image. surfaceCreated opens the
 * camera and starts the preview with this activity as frame callback; each frame is decoded until
 * one succeeds, then handled is set, the camera released and the result passed to QrCodeHelper.
 * Scanning resumes when the window has focus again, either after another page returns or through a
 * check three seconds later. Gallery picks go through QrCodeDecoder and reach the same
 * handleResult.
 */
package com.seltaria.androidapp.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.zxing.decode.QrCodeHelper;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;

import java.io.IOException;

/**
 * 描述：扫一扫，从相机预览或相册图片中识别二维码并处理结果
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_PICK_IMAGE = 1;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True from a found code until focus returns; while set, preview frames are ignored.
     */
    private boolean handled;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_capture);
        findViewById(R.id.iv_capture_back).setOnClickListener(this);
        findViewById(R.id.tv_capture_album).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or denied; then camera
            // stays null and only a message shows.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            camera = null;
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.camera_unavailable), 1.0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is freed whenever the preview surface goes away, for example when the page is
        // hidden.
        releaseCamera();
    }

    //逐帧识别预览画面
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The whole frame is the scan area, from 0,0 at full preview size, with no horizontal
        // flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decodeWithState reuses the reader's setup from frame to frame, and reset in finally
            // clears its per-decode state after every frame, found or not.
            handleResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        } catch (ReaderException e) {
            // 本帧没有二维码
        } finally {
            reader.reset();
        }
    }

    private void handleResult(Result result) {
        // A null result shows the not-found message and leaves the scanning state as it was.
        if (result == null) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.qr_code_not_found), 1.0);
            return;
        }
        // Set before releasing so frames still arriving are dropped.
        handled = true;
        releaseCamera();
        QrCodeHelper.handleQrCode(result, this);
        //结果只显示提示时本页不失去焦点：提示消失后重新识别
        findViewById(R.id.sv_capture).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the window still has focus after three seconds because only a message was
                // shown, this reopens the camera; if another page took focus, nothing happens
                // until focus returns.
                onWindowFocusChanged(hasWindowFocus());
            }
        }, 3000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && handled) {
            handled = false;
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sv_capture)).getHolder();
            // Reopens only when the camera is closed and the preview surface still exists and is
            // valid; otherwise surfaceCreated does it when the surface comes back.
            if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Removing the callback before stopping keeps further frames from reaching
            // onPreviewFrame after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data does nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Gallery images get the same handling as camera results, including stopping the
                // preview once a code is found.
                handleResult(QrCodeDecoder.decode(bitmap));
            } catch (IOException e) {
                // An unreadable image counts the same as one with no code.
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.qr_code_not_found), 1.0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_capture_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            // Any other click, which is the back button, closes the page.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
