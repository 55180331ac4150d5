/*
 * Runs the second registration step, where the user sets a nickname, a gender and a cropped avatar
 * before the account is committed. The avatar comes from the camera or the gallery, goes through
 * the system crop activity to a fixed file under external storage, and is then decoded and
 * compressed into avatarBitmap. On confirm, the nickname is checked and the avatar is uploaded as
 * JPEG bytes through OssUploader. The registration POST goes out only from onUploadSuccess,
 * carrying the returned URL along with the code, password and mobile passed in by the previous
 * screen's Intent.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener,OssUploader.UploadListener{

	private RelativeLayout backLayout;
	int genderFlag;


	private String countryCode;
	Context context;
	private String mobile;
	private String verifyCode;
	Button registerButton;
	private Button sexButton;

	private EditText nicknameEdit;

	private int gender;


	private TextView tipsText;

	private LinearLayout hideInputLayout;
	private Button photoButton,cameraButton,cancelButton;
	private RoundImageView addPhotoView;


	private RelativeLayout addPhotoLayout;
	/**
	 * Request codes that chain in onActivityResult: a pick or camera result leads to a crop, and
	 * the crop result loads the avatar.
	 */
	private static final int PHOTO_REQUEST_PICK = 1;
	private static final int PHOTO_REQUEST_CAMERA = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	private PopupWindow photoPopup;

	private Bitmap avatarBitmap;

	private boolean genderSelected;
	private String avatarPath;

	ImageView grayUserImage;


	/**
	 * Records which source the user chose (1 camera, 2 gallery, 0 none) so that
	 * handlePermissionResult can resume that action once the permission prompt returns.
	 */
	private int pickSource = 0;
	private ImageView genderIcon;
	int genderClickCount = 0;
	private String password = null;
    private String nickname = null;
    private String phoneNumber=null;

	public Handler registerHandler = new RegisterHandler(RegisterInfoActivity.this);

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_register_info);
		context=this;
		Intent intent=getIntent();
		verifyCode=intent.getStringExtra("vcode");
		mobile=intent.getStringExtra("mobile");
		countryCode = intent.getStringExtra("countrycode");
		password = intent.getStringExtra("password");
		phoneNumber = intent.getStringExtra("phoneNumber");
		findViews();
	}

	private void findViews() {
		genderIcon	= (ImageView) findViewById(R.id.textView2);
		tipsText	= (TextView) findViewById(R.id.tv_tigs);
		hideInputLayout	= (LinearLayout) findViewById(R.id.ll_login_hide_soft_input);
		addPhotoView= (RoundImageView) findViewById(R.id.add_photo);
		nicknameEdit= (EditText) findViewById(R.id.et_user_nickname);
		sexButton	= (Button) findViewById(R.id.user_sex_sel_btn);
		registerButton	= (Button) findViewById(R.id.affirm_regist_btn);
		addPhotoView.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		hideInputLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// Starts disabled; only updateRegisterButton turns it on.
		registerButton.setEnabled(false);
		backLayout= (RelativeLayout) findViewById(R.id.back_rl);
		backLayout.setOnClickListener(this);
		grayUserImage=(ImageView)findViewById(R.id.gray_user_img);
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
	}

	/**
	 * 设置注册
	 */
	final void updateRegisterButton(){
			// All three conditions must hold to enable the button: a gender chosen, an avatar
			// decoded, and a nonzero genderFlag. Nothing here disables the button again.
			if(genderSelected&&(avatarBitmap!=null&&genderFlag!=0)){
				registerButton.setEnabled(true);
		}

	}



	/**
	 * Commit the user's personal information to the server.
	 */
	private void submitRegistration(String img_url) {
			if(NetworkUtils.isNetworkAvailable(context)){
				nickname = nicknameEdit.getText().toString().trim();
				RequestParams params = new RequestParams();
				params.put("vcode", verifyCode);
				params.put("password", password	);
				params.put("realname", nickname);
				params.put("gender", gender);
				params.put("avatar", img_url);
				params.put("mobile", mobile);
				params.put("countrycode", countryCode);
				HttpHelper.request(HttpMethod.POST, context,
						"https://api.registry.example/v3_user/register/register_commit_1_1_1", params,
						new RegisterCallback(this));
			}else{
				AppUtils.showWarningSnackbarTimed(context,
						getString(R.string.connect_network), 1.00);
			}
	}

	 private void toggleGender(){
		 genderIcon.setBackgroundResource(R.mipmap.black_gender_img);
		 sexButton.setTextColor(getResources().getColor(R.color.color_333));
		 // The click count alternates the choice: the first click (count 0) gives male and 0, the
		 // second gives female and 1, the third gives male again, and so on.
		 if(genderClickCount%2==0){
			 sexButton.setText(getString(R.string.male));
			 gender=0;
		 }else{
			 sexButton.setText(getString(R.string.female));
			 gender=1;
		 }
		 genderSelected=true;
		 genderClickCount++;
		 updateRegisterButton();
	 };

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled, so the popup and validation
		// snackbars are not covered by it.
		KeyboardUtils.hideSoftInputFromActivity(this);
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.ll_login_hide_soft_input:
			InputMethodManager imm = (InputMethodManager)getSystemService(RegisterInfoActivity.INPUT_METHOD_SERVICE);
			View focusView = getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.affirm_regist_btn:
			if (NetworkUtils.isNetworkAvailable(context)) {
				nickname = nicknameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					AppUtils.showWarningSnackbarTimed(context,getString(R.string.nickname_is_empty), 1.00);
					break;
				}
					// Accepts only ASCII letters, digits and CJK unified ideographs, at least one
					// character. For example, "Alex1" passes, while "Alex_1" or "Li Wei" fail
					// because of the underscore or the space.
					if(!nickname.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")){
						AppUtils.showWarningSnackbarTimed(context, getString(R.string.nickname_format), 1.00);
						break;
					}
					if (avatarBitmap==null) {
					AppUtils.showWarningSnackbarTimed(context, getString(R.string.please_update_avatar), 1.00);
					break;
				}
				// The object key combines the phone number with the current millis, so each
				// confirm attempt uploads to a new key rather than overwriting an earlier one.
				avatarPath="userimg/avatar/user-" + phoneNumber + "-" + System.currentTimeMillis() + ".jpg";
				// Registration is not sent here; it goes out from onUploadSuccess once the
				// upload reports back with the image URL.
				OssUploader.getInstance().uploadBytes(avatarPath, bitmapToJpegBytes(avatarBitmap),RegisterInfoActivity.this);
			} else {
				AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network_fails), 1.00);
			}
			break;
		case R.id.add_photo:
			showPhotoPopup(addPhotoView);
			break;
		case R.id.user_sex_sel_btn:
			toggleGender();
			break;
		case R.id.camera_btn:
			pickSource = 1;
			if (PermissionUtils.hasCameraPermission(context)) {
				capturePhoto();
				dismissPopup();
			}
			break;
		case R.id.cancle_user_icon:
			dismissPopup();
			break;
		case R.id.photo_btn:
			pickSource = 2;
			if (PermissionUtils.hasStoragePermission(context)) {
				pickPhotoFromGallery();
				dismissPopup();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Encodes at the maximum JPEG quality into memory. This is the byte array the uploader
	 * receives.
	 */
	public byte[] bitmapToJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	@Override
	public void onUploadSuccess(String url) {
		// The URL returned by the upload becomes the "avatar" parameter of the registration
		// request.
		submitRegistration(url);
	}

	@Override
	public void onUploadError() {
		AppUtils.showWarningSnackbarTimed(context, getString(R.string.register_failed_register_again), 1.00);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
	}


	private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String string) {
		if (PermissionUtils.REQUEST_CODE == requestCode) {
			// Reads the first two grant results, so the permission request is expected to ask for
			// two permissions. Both must be granted before the saved pickSource action runs.
			if (PackageManager.PERMISSION_GRANTED == grantResults[0] && PackageManager.PERMISSION_GRANTED == grantResults[1]) {
				if (pickSource==1) {
					capturePhoto();
					dismissPopup();
				}else if(pickSource==2){
					pickPhotoFromGallery();
					dismissPopup();
				}
			} else {
				dismissPopup();
				PermissionUtils.showPermissionDenied(context, string);
			}
		}
	}

	private void pickPhotoFromGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
		photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(photoPickerIntent, PHOTO_REQUEST_PICK);
	}

	private void capturePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to user_icon.jpg at the external storage root; the
		// PHOTO_REQUEST_CAMERA branch reads that same path back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "user_icon.jpg")));
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case PHOTO_REQUEST_PICK:
			if (data != null) {
				// The gallery returns the chosen image's content URI in the result data, and that
				// URI is handed straight to the crop step.
				cropImage(data.getData());
			}
			break;
		case PHOTO_REQUEST_CAMERA:
			switch (resultCode) {
			case Activity.RESULT_OK:
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/user_icon.jpg");
				// The file is checked for existence because the camera may report success without
				// having written the output.
				if (tempFile.exists()) cropImage(Uri.fromFile(tempFile));
				break;
			}
			break;
		case PHOTO_REQUEST_CUT:
			// A cancelled crop leaves the previous avatar and button state unchanged.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			if (NetworkUtils.isNetworkAvailable(context)) {
				// Decodes the file that cropImage told the crop activity to write. If decoding or
				// compression yields null, the view, tips text and button state are left as they
				// were.
				avatarBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/appdata/user_icon.jpg");
				avatarBitmap = BitmapUtils.compressBitmap(avatarBitmap);
				if (null != avatarBitmap) {
					addPhotoView.setImageBitmap(avatarBitmap);
					tipsText.setText(null);
					updateRegisterButton();
				}
			} else {
				AppUtils.showWarningSnackbarTimed(context, getString(R.string.fail_to_upload_pic_check_network), 1.00);
			}
			break;

		default:
			break;
		}
	}

	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		// The crop output goes into an appdata folder, so the folder is created first if it is
		// missing.
		File pgchfile = new File(Environment.getExternalStorageDirectory() + "/appdata");
		if (!pgchfile.exists()) {
			pgchfile.mkdir();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/appdata/user_icon.jpg")));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		try {
			// If no activity handles the crop action, the exception is caught and nothing follows,
			// so avatarBitmap stays unset and registration cannot be confirmed.
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} catch (android.content.ActivityNotFoundException e) {
		}
	}

	/**
	 * Show popup window on the add photo button
	 */
	private void showPhotoPopup(View button) {
		// The popup view is inflated and wired once, then reused. Its buttons route back through
		// onClick by id.
		if (null == photoPopup) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popwindow_photo_layout, null);
			photoPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			photoPopup.setAnimationStyle(R.style.popwin_anim_style);

			addPhotoLayout = (RelativeLayout)view.findViewById(R.id.rl_add_photo);

			cameraButton = (Button)view.findViewById(R.id.camera_btn);
			photoButton = (Button)view.findViewById(R.id.photo_btn);
			cancelButton = (Button)view.findViewById(R.id.cancle_user_icon);

			addPhotoLayout.setOnClickListener(this);
			cameraButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);


		}
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.showAtLocation(button, Gravity.CENTER, 0, 0);
	}

	private void dismissPopup() {
		if (null != photoPopup) photoPopup.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any HTTP requests still tied to this activity, so a registration callback does
		// not arrive after the screen is gone.
		HttpHelper.cancelRequests(this, true);
	}

}
