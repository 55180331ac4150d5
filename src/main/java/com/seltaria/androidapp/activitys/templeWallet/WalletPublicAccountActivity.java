/*
 * Collects a temple's bank account details, a licence photo and an SMS-verified phone number, and
 * submits them for review. On start it shows or hides the no-account section from the stored
 * bank-verification status and requests the existing account record. The photo goes from the
 * camera or gallery through the system crop screen into one fixed file under AppPictures, which is
 * compressed for preview and later uploaded. Submission has two stages: Next validates and uploads
 * that file, and only the upload-success callback with the matching key posts the form. The
 * Handler.Callback side drives the send-code countdown (message 8) and the delayed close (message
 * 202).
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter.StringArrayAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 功能描述：寺院钱包一公款账户认证界面
 */
public class WalletPublicAccountActivity extends BaseFrameActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OssUploader.UploadListener
{
	private RelativeLayout backLayout;
	EditText accountNameEdit;
	EditText bankNameEdit;
	EditText bankCardNumberEdit;
	ImageView addPhotoView;

	private String userId;
	/**
	 * Built on the first showPhotoPopup and reused afterwards; its children route their clicks
	 * back to onClick.
	 */
	private PopupWindow photoPopup;
	/**
	 * Country-code chooser, built once; its placement relative to the tapped view is computed only
	 * at that first build.
	 */
	private PopupWindow verCodePopup;
	private LinearLayout noAccountLayout;
	private LinearLayout countryLayout;
	private EditText phoneEdit;
	private EditText securityCodeEdit;
	Button sendCodeButton;
	private Button nextStepButton;
	private TextView countryCodeView;
	private TextView countryNameView;

	/**
	 * Target file of the current camera shot. It is set by openCamera, read when request 1022
	 * returns, and carried through onSaveInstanceState.
	 */
	private File captureFile;
    /**
     * Storage key of the licence upload. onUploadSuccess accepts only a completion carrying this
     * key, and submitAccount sends it as accountimg.
     */
    private String uploadedImageKey;
    /**
     * Request code for the crop screen, distinct from 1022 (camera) and 1023 (gallery), so
     * onActivityResult can tell the three results apart.
     */
    private final int cropRequestCode = 0x0401;
	/**
	 * Compressed cropped licence image; a non-null value is how validateInput knows a licence has
	 * been chosen.
	 */
	private Bitmap licenceBitmap = null;
    private ImageLoader imageLoader;
    /**
     * Seconds shown on the send-code button; decremented by message 8 and reset to 60 once it
     * reaches 1.
     */
    private int countdownSeconds = 60;
	/**
	 * Gate for the send-code button: while false, a tap only shows the contact-customer-service
	 * warning.
	 */
	boolean canSendCode = true;
	/** Stays true until a reviewed account (ispass "1") has been loaded into the form. */
	boolean accountInfoPending = true;
	/**
	 * Set to this activity in initPage. It is used for snackbars, inflaters and requests, and is
	 * cast to Handler.Callback for delayed messages.
	 */
	Context context;

	@Override
	protected void initPage(Bundle savedInstanceState)
	{
		//设置Activity布局资源
		setContentLayout(R.layout.activity_wallet_public_account);
		// Must be assigned before showAccountStatus, whose loadAccountInfo uses it immediately.
		context = this;
        imageLoader = ImageLoader.getInstance();
        //注册按钮
		findViews();
		// Runs from initPage, so each creation of the page fetches the account record once.
		showAccountStatus();
	}

	/**
	 * 功能描述：注册ID
	 */
	private void findViews()
	{
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		accountNameEdit = (EditText) findViewById(R.id.temple_register_accountName);
		bankNameEdit = (EditText) findViewById(R.id.temple_register_accountBank);
		bankCardNumberEdit = (EditText) findViewById(R.id.temple_register_accountBank_cardNmuber);
		addPhotoView = (ImageView) findViewById(R.id.add_photo_04);

		countryLayout = (LinearLayout) findViewById(R.id.ll_country);

		noAccountLayout = (LinearLayout) findViewById(R.id.ll_no_public_account);
		phoneEdit = (EditText) findViewById(R.id.et_register_temple_phone_number);
		securityCodeEdit = (EditText) findViewById(R.id.et_register_temple_security_code);
		sendCodeButton = (Button) findViewById(R.id.send_security_code_btn);
		nextStepButton = (Button) findViewById(R.id.next_step_btn);

		addPhotoView.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);

		countryCodeView = (TextView) findViewById(R.id.iv_phone);
		countryCodeView.setOnClickListener(this);
		countryNameView = (TextView) findViewById(R.id.textView);
		countryNameView.setOnClickListener(this);
	}

	/**
	 * Hides the no-account section only when the stored verify_bank_status equals 认证通过; any other
	 * value, or a missing key, shows it. In both cases it then loads the account record.
	 */
	private void showAccountStatus()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String verifyBankStatus = sharedPreferences.getString("verify_bank_status", "");
		if(verifyBankStatus.equals("认证通过")) {
			noAccountLayout.setVisibility(View.GONE);
		} else {
			noAccountLayout.setVisibility(View.VISIBLE);
		}
		loadAccountInfo();
	}

	/**
	 * One dispatcher for the page's views and both popups' children; ids not listed fall to
	 * default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.rl_back: {
				finish();
				break;
			}
			case R.id.item_parent: {
				dismissVerCodePopup();
				break;
			}
			// Tapping the country name forwards to the code view, so both open the same popup
			// anchored at the code view.
			case R.id.textView: {
				// 复用popupWindow
				countryCodeView.performClick();
				break;
			}
			case R.id.iv_phone: {
				showCountryPopup(v);
				break;
			}
			case R.id.next_step_btn: {
				// The upload starts only after every check passes; the form itself is posted
				// later, from onUploadSuccess.
				if(validateInput()) {
					uploadAccountImage();
				}
				break;
			}
			case R.id.ll_country: {
				// The country row is not a picker; it only shows the only_phone_number_in_china
				// warning.
				AppUtils.showWarningSnackbarTimed(context, getString(R.string.only_phone_number_in_china), 1d);
				break;
			}
			case R.id.send_security_code_btn: {
				// Checks run in order: gate flag, non-empty phone, network. The first failing
				// check shows its warning and no request is made.
				if(canSendCode) {
					String phoneNumber=phoneEdit.getText().toString();
					if(!TextUtils.isEmpty(phoneNumber)) {
						if(NetworkUtils.isNetworkAvailable(context)) {
							sendSmsCode(phoneNumber);
						} else {
							AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1d);
						}
					} else {
						AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1d);
					}
				} else {
					AppUtils.showWarningSnackbarTimed(context, getString(R.string.change_temple_account_request_customer_service), 1d);
				}
				break;
			}
			case R.id.add_photo_04: {
				showPhotoPopup(v);
				break;
			}
			case R.id.rl_add_photo:
			case R.id.cancle_user_icon: {
				dismissPhotoPopup();
				break;
			}
			case R.id.camera_btn: {
				openCamera();
				// The popup is dismissed after the launch attempt; openCamera swallows a missing
				// camera app, so the popup closes either way.
				dismissPhotoPopup();
				break;
			}
			case R.id.photo_btn: {
				//从相册选取
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 1023 marks gallery picks in onActivityResult, which passes the
				// chosen URI on to the crop screen.
				startActivityForResult(photoPickerIntent, 1023);
				dismissPhotoPopup();
				break;
			}
			default: break;
		}
	}

	/**
	 * Only the first call builds the popup and computes its geometry. Later calls reuse it and
	 * only reapply focus, outside-touch and background before showing it at the window origin.
	 */
	private void showCountryPopup(View v) {
		if (verCodePopup == null) {
			int[] locations = new int[2];
			v.getLocationOnScreen(locations);
			Rect rect= new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			int top = rect.top;
			int bottom = rect.bottom;
			// Half the visible frame's bottom coordinate is the split point: a view lower than
			// this opens the list above itself.
			int top_panel_height = bottom / 2;
			boolean above = false;

			// 弹出方向
			if(locations[1] > top_panel_height) {
				above = true;
			} else {
				// 弹出框 y 坐标起始位置
				top_panel_height += locations[1] + v.getHeight() - top;
				above = false;
			}

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.popwindow_vercode_view, null);
			verCodePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			View item_parent = contentView.findViewById(R.id.item_parent);
			item_parent.setOnClickListener(this);

			// 根据弹框方向调整高度
			RelativeLayout parentPanel = (RelativeLayout) contentView.findViewById(R.id.parentPanel);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top_panel_height);
			if(!above) {
				parentPanel.setLayoutParams(layoutParams);
			}

			LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.parent);
			// 设置主列表的边距
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
			if(above) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Above the view, the list is pinned to the parent's bottom, with a bottom margin
				// equal to the distance from the view's top to the frame bottom, so it ends at the
				// view.
				params.setMargins(locations[0], DensityUtils.dip2px(context, 40),0, bottom - locations[1]);
			} else {
				// Below the view, the top margin puts the list just under the view, measured from
				// the visible frame's top.
				params.setMargins(locations[0], locations[1] + v.getHeight() - top, 0, 0);
			}
			layout.setLayoutParams(params);
			ListView listview = (ListView)contentView.findViewById(R.id.listview);
			String[] verCodes = context.getResources().getStringArray(R.array.ver_code);
			StringArrayAdapter adapter = new StringArrayAdapter(WalletPublicAccountActivity.this, verCodes);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		}
		verCodePopup.setFocusable(true);
		verCodePopup.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that a tap outside the
		// popup dismisses it.
		verCodePopup.setBackgroundDrawable(new BitmapDrawable());
		verCodePopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Non-String items are ignored, but the popup is still closed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object item = adapter.getItem(position);

		if(item instanceof String) {
			String itemText = (String)item;
			// Items are expected as name, colon, then a plus-prefixed code. For "Name: +86", the
			// code view gets "+86" (from the plus to the end) and the name view gets "Name" (the
			// text before the colon).
			String code = itemText.substring(itemText.indexOf("+"));
			String country = itemText.substring(0, itemText.indexOf(":"));
			if(countryCodeView != null) {
				countryCodeView.setText(code);
			}
			if(countryNameView != null) {
				countryNameView.setText(country);
			}
		}
		dismissVerCodePopup();
	}

	private void dismissVerCodePopup() {
		if(verCodePopup != null) {
			verCodePopup.dismiss();
		}
	}

	/**
	 * Returns true only when no check fires. Checks run in order and only the first failure is
	 * reported, so an already-verified account blocks submission before any field is looked at.
	 */
	private boolean validateInput() {
		boolean result = false;

		SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String verifyBankStatus = sharedPreferences.getString("verify_bank_status", "");
		if(verifyBankStatus.equals("认证通过")) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.temple_account_authenticated), 1d);
		}
		else if(TextUtils.isEmpty(accountNameEdit.getText().toString())) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_account_name), 1d);
		}
		else if(TextUtils.isEmpty(bankNameEdit.getText().toString())) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_account_bank), 1d);
		}
		else if(TextUtils.isEmpty(bankCardNumberEdit.getText().toString())) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_account_no), 1d);
		}
		else if(licenceBitmap == null) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.upload_temple_account_licence), 1d);
		}
		else if(TextUtils.isEmpty(phoneEdit.getText().toString())) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_phone_number), 1d);
		}
		else if(TextUtils.isEmpty(securityCodeEdit.getText().toString())) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_verification_code), 1d);
		} else {
			result = true;
		}

		return result;
	}

    /**
     * Absolute http or https URLs are used as given, and other non-empty paths get
     * ApiConfig.baseUrl prepended. For example, "/img/a.jpg" becomes baseUrl + "/img/a.jpg".
     */
    void loadAvatar(ImageView imageView, String url) {
        if(TextUtils.isEmpty(url)) {
            url = "";
        }
        else if(!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, imageView);
    }

	/**
	 * 功能描述：向服务器端请求手机验证码
	 */
	private void sendSmsCode(String mobileNumberStr)
	{
		// Guards only against null; the onClick caller already rejects an empty number.
		if(mobileNumberStr == null) {
			AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty), 1d);
			return;
		}
		
		RequestParams params = new RequestParams();
		// Drops the first character, the leading plus, so "+86" is sent as "86"; the code view
		// must hold at least one character.
		params.put("countrycode", countryCodeView.getText().toString().substring(1));
		params.put("mobile", mobileNumberStr);
		params.put("type", 2);

		// The response goes to a VerifyCodeSendCallback built with this activity.
		HttpHelper.request(HttpMethod.POST, context, "https://api.backend.example/v6_international/Login/sendCaptcha", params, new VerifyCodeSendCallback(this));
	}

    /**
     * Message 202 closes the page and is posted by loadAccountInfo when offline; message 8 is one
     * countdown tick.
     */
    @Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
            case 202: {
				finish();
				break;
			}
			case 8: {
				// 验证码倒计时
				if(countdownSeconds > 1) {
					sendCodeButton.setText(getString(R.string.left_second, countdownSeconds));
					countdownSeconds --;
					UIHandler.sendEmptyMessageDelayed(8, 1000L, this);
				} else {
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText(getString(R.string.click_to_send_code));
					countdownSeconds = 60;
				}
				break;
			}
			default: break;
		}
		return false;
	}

	/**
	 * Creates AppPictures if needed and points the capture at a new file named to the second. If
	 * no app handles the capture intent, nothing is launched and no message is shown.
	 */
	protected void openCamera() {
		try {
			templeDirectory.mkdirs();
			captureFile = new File(templeDirectory, createImageFileName());
		 	Intent intent = buildCaptureIntent(captureFile);
			startActivityForResult(intent, 1022);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Resolved once, when the class loads, from the external storage root.
	 */
	private static final File templeDirectory = new File(Environment.getExternalStorageDirectory() + "/AppPictures");
	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The timestamp in the name has no spaces or colons, for example "IMG_20200102_030405.jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	private Intent buildCaptureIntent(File filePath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file rather than return a
		// thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePath));
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Gallery and camera results are both sent to the crop screen. Only the crop result, which
		// must be RESULT_OK, produces the licence bitmap.
		if(requestCode == 1023 && data != null) {
			Uri selectedImage = data.getData();
			if(selectedImage != null) {
				cropImage(selectedImage);
			}
		} else if(requestCode == 1022) {
			// Relies on captureFile having been set by openCamera before the camera was
			// launched.
			File temp = new File(captureFile.getAbsolutePath());
			// The result code is not consulted here; a shot counts only if its file exists.
			if (temp.exists()) {
				cropImage(Uri.fromFile(temp));
			}
		} else if(requestCode == cropRequestCode && resultCode == RESULT_OK) {
			// Reads back the fixed file that cropImage asked the crop screen to write.
			String url = Environment.getExternalStorageDirectory() + "/AppPictures/authentic-step04.jpg";
			Bitmap bitmap = BitmapFactory.decodeFile(url);
			licenceBitmap = BitmapUtils.compressBitmap(bitmap);
            BitmapUtils.saveBitmap(licenceBitmap, "authentic-step04.jpg", context);
			// If no bitmap results, the preview keeps its previous image and validateInput keeps
			// asking for a licence.
			if(licenceBitmap != null) {
                addPhotoView.setImageBitmap(licenceBitmap);
			}
		}
	}

	/**
	 * Picked and captured images are both cropped into the single file authentic-step04.jpg. With
	 * return-data false the result intent carries no bitmap, so onActivityResult reads the file
	 * instead. If no crop activity exists, the request is dropped without a message.
	 */
	private void cropImage(Uri data)
	{
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(data, "image/*");
		//可缩放
		it.putExtra("crop", "true");
		it.putExtra("return-data", false);
		File targetDir = new File(Environment.getExternalStorageDirectory() + "/AppPictures");
		if(!targetDir.exists()) {
			targetDir.mkdir();
		}
		File targetFile = new File(Environment.getExternalStorageDirectory() + "/AppPictures/authentic-step04.jpg");
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
		it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		try {
			startActivityForResult(it, cropRequestCode);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * The background and cancel targets dismiss the popup, while the camera and album buttons
	 * launch a source.
	 */
	private void showPhotoPopup(View v) {
		if (photoPopup == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.popwindow_photo_layout, null);
			photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contentView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
			contentView.findViewById(R.id.camera_btn).setOnClickListener(this);
			contentView.findViewById(R.id.photo_btn).setOnClickListener(this);
			contentView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
		}
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void dismissPhotoPopup() {
		if(photoPopup != null) {
			photoPopup.dismiss();
		}
	}

    /**
     * 功能描述：提交公款账户认证
     */
    private void uploadAccountImage() {
    	// Key example: user id 42 at 1000 ms gives templeimg/verify/42-1000-04.jpg. The timestamp
    	// gives each attempt its own key.
    	SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("userid", "");
        uploadedImageKey = "templeimg/verify/" + userId + "-" + System.currentTimeMillis() + "-04.jpg";
        // The account is submitted only after this upload reports success, through
        // onUploadSuccess.
        OssUploader.getInstance().uploadFile(uploadedImageKey, Environment.getExternalStorageDirectory() + "/AppPictures/authentic-step04.jpg", this);
    }

    @Override
    public void onUploadSuccess(String s) {
        // Completions for any other key are ignored, so only the upload started last leads to a
        // submit.
        if(uploadedImageKey.equals(s)) {
            submitAccount();
        }
    }

    @Override
    public void onUploadError() {
        // Nothing is submitted on failure; tapping Next again re-validates and starts a new
        // upload.
        AppUtils.showWarningSnackbarTimed(context, getString(R.string.error_resubmit), 1.5);
    }

    /**
     * Offline, it only warns. Otherwise it shows a publishing loader and posts the form fields
     * with the uploaded key as accountimg, with the response going to SubmitVerifyCallback.
     */
    private void submitAccount() {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.5);
		}
		else {
            SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("access_token", null);
            showLoadingMessage(getString(R.string.publishing));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("mobile", phoneEdit.getText().toString());
            params.put("bankusername", accountNameEdit.getText().toString());
            params.put("bankname", bankNameEdit.getText().toString());
            params.put("bankaccount", bankCardNumberEdit.getText().toString());
            params.put("captcha", securityCodeEdit.getText().toString());
            params.put("accountimg", uploadedImageKey);
            HttpHelper.request(HttpMethod.POST, this, "https://api.backend.example/v6_app/user/temple_acount_record", params, new SubmitVerifyCallback(this));
        }
    }

    /**
     * Offline, it warns and posts message 202 after 1.8 s, which closes the page in handleMessage.
     */
    private void loadAccountInfo() {
        if(!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.5);
            UIHandler.sendEmptyMessageDelayed(202, 1800L, (Handler.Callback) context);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", "");
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        // The response goes to an AccountInfoCallback constructed with this activity.
        HttpHelper.request(HttpMethod.GET, this, "https://api.backend.example/v6_app/user/temple_acount", params, new AccountInfoCallback(this));
    }

	/**
	 * Keeps the capture path across recreation, so a camera result that arrives after the activity
	 * was rebuilt can still find its file.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(captureFile != null) {
			outState.putString("capture_file", captureFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String capturePath = savedInstanceState.getString("capture_file");
		if(capturePath != null) {
			captureFile = new File(capturePath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking keyed by the class's simple name; start and resume here pair with
		// end and pause in onPause.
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
		// Cancels requests that were issued with this activity as their context.
		HttpHelper.cancelRequests(this, true);
	}
}
