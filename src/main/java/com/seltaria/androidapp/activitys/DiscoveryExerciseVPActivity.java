/*
 * Shows a swipeable set of images passed in the intent and lets the user save one, share one, or
 * act on a QR code read from one. initPage reads the extras, starts ExerciseImageInitTask on a
 * background thread, then wires the views. onPageSelected keeps position current, and both save
 * and share read imageViews at that index. A touch with cancelPlay set shows the mask, starts
 * QrDecodeTask on a new thread and slides the control panel up; any other touch closes the screen.
 * A save may wait for the storage permission and then finish in onRequestPermissionsResult.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.ImagePagerAdapter;
import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.view.MyZoomImageView;
import com.seltaria.androidapp.zxing.decode.QrCodeHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class DiscoveryExerciseVPActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ImagePagerAdapter.ImageTouchListener{
	ViewPager viewPager;
	/**
	 * Paths from the "ImagePath" extra; when the extra is absent this stays null and imageCount
	 * stays 0.
	 */
	ArrayList<String> imagePaths;
	List<MyZoomImageView> imageViews;
	/**
	 * Index of the page on screen. It starts from the "position" extra (default 0) and is updated
	 * in onPageSelected, and save and share use it to pick from imageViews.
	 */
	int position;
	Context context;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private int imageCount;
	private TextView positionText;
	RelativeLayout maskLayout;
	LinearLayout animaLayout;
	/**
	 * Target thumbnail edge in dp, converted to pixels in saveScaledBitmap.
	 */
	private int thumbnailSize = 240;
	/**
	 * Receives an empty message 0 after each save, whether from onClick or from the permission
	 * result.
	 */
	Handler resultHandler = new ExerciseResultHandler(this);
	private String title;
	boolean isPicShibie;
	TextView shibieView;
	/**
	 * Handed to QrCodeHelper when the recognize button is tapped.
	 */
	com.google.zxing.Result scanResult;

	@Override
	protected void initPage(Bundle savedInstanceState) {
		// Order matters: initData reads the intent extras and starts loading, and the next step
		// fills the label using title, position and imageCount.
		this.context = this;
		setContentLayout(R.layout.activity_exercise_vp);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		initData();
		findViews();
	}

	private void findViews() {
		shibieView = (TextView) findViewById(R.id.exercise_vp_shibie);
		shibieView.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.exercise_vp_position);
		maskLayout = (RelativeLayout) findViewById(R.id.rl_image_save_mask);
		animaLayout = (LinearLayout) findViewById(R.id.ll_anima_layout);
		maskLayout.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.exercise_viewpage);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.exercise_vp_save).setOnClickListener(this);
		findViewById(R.id.back_rl).setOnClickListener(this);
		shareView = (TextView) findViewById(R.id.exercise_vp_share);
		shareView.setOnClickListener(this);
		findViewById(R.id.exercise_vp_cancel).setOnClickListener(this);
		// With a title extra, the label shows that title on every page; otherwise it shows a
		// 1-based counter, so position 0 of 5 images gives 1/5, and onPageSelected repeats this
		// rule.
		if(TextUtils.isEmpty(title)){
			positionText.setText((position + 1) + "/" + imageCount);
		}else{
			positionText.setText(title);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		isPicShibie = intent.getBooleanExtra("ispicshibie",false);
		imagePaths = intent.getStringArrayListExtra("ImagePath");
		position = intent.getIntExtra("position", 0);
		if (imagePaths != null) {
			imageCount = imagePaths.size();
		}
		// Created empty here; save and share index it by position, so it must hold a view for the
		// current page before either runs.
		imageViews = new ArrayList<MyZoomImageView>();
		this.loadImages();
	}


	private void loadImages() {
		int screenWidth = DisplayUtils.getScreenWidth(this.context);
		// The screen width is read here on the calling thread and handed to the task, which runs
		// on its own new thread.
		new Thread(new ExerciseImageInitTask(this, screenWidth)).start();
	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int i) {// 页面切换后调用
		// Kept so that save and share act on the page now showing.
		this.position = i;
		if(TextUtils.isEmpty(title)){
			positionText.setText((i + 1) + "/" + imageCount);
		}else{
			positionText.setText(title);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.exercise_vp_share:
			shareImage();
			break;
		case R.id.rl_image_save_mask:
			hideControlPanel();
			break;
		case R.id.exercise_vp_save:
			if (PermissionUtils.checkStoragePermission(context)) {
				// Saves the current image at once when permission is already held. Otherwise
				// nothing happens here, and the save can only follow from handlePermissionResult
				// with request code 10001.
				saveBitmapToGallery(imageViews.get(position).getImageBitmap());
				resultHandler.sendEmptyMessage(0);
			}
			break;
		case R.id.exercise_vp_shibie:
			// Passes the stored scan result on, then closes this screen.
			QrCodeHelper.handleQrCode(scanResult,DiscoveryExerciseVPActivity

					.this);
			finish();
			break;
		case R.id.exercise_vp_cancel:
			hideControlPanel();
			break;
		default:
			break;
		}
	}



	private void shareImage() {
		// Writes the full image as share_local.png and a reduced copy as share_thumb.png. It then
		// builds an image message whose thumbnail and full URIs point at those names in the
		// zhihuisiyuan folder on external storage, marks it with the extra isCustomImage, and
		// hands it to ShareActivity before this screen closes.
		Bitmap bitmap = BitmapUtils.bitmapFromDrawable(imageViews.get(position).getDrawable());
		BitmapUtils.saveBitmap(bitmap, "share_local.png", context);
		saveScaledBitmap(bitmap, "share_thumb.png");
		ImageMessage imageMessage;
		imageMessage = ImageMessage.obtain(Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "zhihuisiyuan" + File.separator + "share_thumb.png")

				, Uri.parse("file://" + Environment
				.getExternalStorageDirectory().getPath() + File.separator
				+ "zhihuisiyuan" + File.separator + "share_local.png"), false);
		imageMessage.setExtra("isCustomImage");
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("messageContent", imageMessage);
		context.startActivity(intent);
		hideControlPanel();
		finish();
	}

	private TextView shareView;

	public String saveScaledBitmap(Bitmap bitmap, String fileName){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each factor is the rounded ratio of a side to the target size in pixels, and the larger
		// one divides both sides so the aspect ratio is kept. If dip2px returns 720, a 2160x1440
		// bitmap gives xf 3 and yf 2, so the thumbnail is 720x480; a 900x600 bitmap gives 1 and 1
		// and is saved unscaled.
		int xf= Math.round((float) width / DensityUtils.dip2px(this, thumbnailSize));
		int yf= Math.round((float) height / DensityUtils.dip2px(this, thumbnailSize));
		String path = "";
		if (xf > 1 || yf > 1) {
			if (xf > yf) {
				// 按X轴的比例进行等比缩放
				path = BitmapUtils.saveBitmap(ThumbnailUtils
						.extractThumbnail(bitmap, width / xf, height / xf), fileName);
			} else {
				// 按Y轴的比例进行等比缩放
				path = BitmapUtils.saveBitmap(ThumbnailUtils
						.extractThumbnail(bitmap, width / yf, height / yf), fileName);
			}
		} else {
			path = BitmapUtils.saveBitmap(bitmap, fileName);
		}
		return path;
	}

	@Override
	public void onImageTouch(MyZoomImageView view, boolean cancelPlay) {
		if (cancelPlay) {
			maskLayout.setVisibility(View.VISIBLE);
			// Decoding runs off the main thread and works on the touched view, not on the view
			// found through position.
			new Thread(new QrDecodeTask(this, view)).start();
			showControlPanel();
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handlePermissionResult(context, requestCode, grantResults,
				(getString(R.string.reject_pic)));
	}

	private void handlePermissionResult(Context context, int requestCode,
			int[] grantResults, String message) {
		switch (requestCode) {
		// Only this request code is handled; a result array with fewer than two entries counts
		// as denied, since both index 0 and index 1 are read.
		case 10001:
			if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				// Same save path as the button in onClick, acting on the page that is current when
				// the result arrives.
				saveBitmapToGallery(imageViews.get(position).getImageBitmap());
				resultHandler.sendEmptyMessage(0);
			} else {
				PermissionUtils.showPermissionDenied(context, message);
			}
			break;
		}
	}

	public void saveBitmapToGallery(Bitmap bitmap) {
		
		// mkdir creates only this one folder level; if it cannot, opening the stream below throws
		// FileNotFoundException, which is printed, and the method goes on.
		File file = new File(Environment.getExternalStorageDirectory(), "zhihuisiyuan");
		if (!file.exists()) {
			file.mkdir();
		}
		// Names come from the current time in milliseconds, so each save normally gets a new file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File curFile = new File(file, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(curFile);
			// JPEG at quality 100. On a write error the stack trace is printed and the gallery
			// steps below still run.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String curFileAbsPath = curFile.getAbsolutePath();
		try {
			// Registers the file with MediaStore using fileName as its title; the broadcast after
			// it asks the media scanner to index the same path.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					curFileAbsPath, fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + curFileAbsPath)));
	}

	private void showControlPanel() {
		// The panel is moved 500 px down first so it slides up into place over 500 ms, slowing at
		// the end; hideControlPanel moves it back to 500 px over 300 ms, speeding up.
		animaLayout.setTranslationY(500);
		animaLayout.animate().setDuration(500).translationY(0)
				.setInterpolator(new DecelerateInterpolator())
				.setListener(new ExerciseShowAnimatorListener(this)).start();

	}

	private void hideControlPanel() {
		animaLayout.animate().setDuration(300).translationY(500)
				.setInterpolator(new AccelerateInterpolator())
				.setListener(new ExerciseHideAnimatorListener(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels HTTP requests tagged with this activity.
		HttpHelper.cancelRequests(this, true);
	}
}
