/*
 * Shows a form for adding a team member, or for editing one named in the intent. The form has
 * username, password, real name, a role spinner and twelve permission checkboxes. initPage looks
 * up the views, and then initFromIntent reads the token and operator id from the "user_info"
 * preferences. In edit mode it also prefills the text fields and the role, and sends a GET for the
 * member's permission flags. fillPermissions sets the checkboxes from such a permissions record.
 * Saving runs submitMember, which picks the add or edit endpoint, has validateAndBuildParams check
 * the form and build the request, and then POSTs it.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.MemberDetail;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class AddTeamMemberActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private EditText usernameEdit, passwordEdit, realNameEdit;
	private Spinner roleSpinner;
	/**
	 * The twelve checkboxes line up, in member_permission_1 to 12 order, with the same-named flags
	 * sent in validateAndBuildParams and read in fillPermissions.
	 */
	private CheckBox manageCheck, editCheck, newsCheck, activityCheck, volunteerCheck, voiceCheck, timelineCheck,
			dadeshuoCheck, giftCheck, financeCheck, userCheck, visibleCheck;
	private TextView saveText;
	/**
	 * operatorId comes from the "masterId" preference and is sent as "operator". memberId is the
	 * edited member, taken from the intent's "MasterId" extra.
	 */
	private String accessToken, operatorId, memberId;
	private boolean isEdit;

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_add_team_member);
		// activity is set here before any other method uses it as a context.
		activity = AddTeamMemberActivity.this;
		// findViews must run before initFromIntent, which writes into the views.
		findViews();
		initFromIntent();
	}

	private void findViews() {
		titleText = findViewById(R.id.tv_head_view_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_reset).setOnClickListener(this);
		usernameEdit = findViewById(R.id.edit_user_name);
		passwordEdit = findViewById(R.id.edit_user_pwd);
		realNameEdit = findViewById(R.id.edit_monastic_name);
		roleSpinner = findViewById(R.id.spinner_user_role);
		manageCheck = findViewById(R.id.member_permission_1);
		editCheck = findViewById(R.id.member_permission_2);
		newsCheck = findViewById(R.id.member_permission_3);
		activityCheck = findViewById(R.id.member_permission_4);
		volunteerCheck = findViewById(R.id.member_permission_5);
		voiceCheck = findViewById(R.id.member_permission_6);
		timelineCheck = findViewById(R.id.member_permission_7);
		dadeshuoCheck = findViewById(R.id.member_permission_8);
		giftCheck = findViewById(R.id.member_permission_9);
		financeCheck = findViewById(R.id.member_permission_10);
		userCheck = findViewById(R.id.member_permission_11);
		visibleCheck = findViewById(R.id.member_permission_12);
		saveText = findViewById(R.id.save_member);
		saveText.setOnClickListener(this);
	}

	/**
	 * Reads the saved token and masterId, then sets the title. In edit mode
	 * it also prefills the form and asks the server for the member's permissions.
	 */
	private void initFromIntent() {
		SharedPreferences spf = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		accessToken = spf.getString("access_token", null);
		operatorId = spf.getString("masterId", null);
		if (getIntent() != null) {
			Intent intent = getIntent();
			isEdit = intent.getBooleanExtra("isEdit", false);
			if (isEdit) {
				String titleString = activity.getResources().getString(R.string.edit_master_info);
				titleText.setText(titleString);
				memberId = intent.getStringExtra("MasterId");
				String memberName = intent.getStringExtra("MasterName");
				String realname = intent.getStringExtra("RealName");
				String masterRole = intent.getStringExtra("MasterRole");
				// If any extra is missing, only a warning is shown. isEdit stays true and the edit
				// title stays, so a later save still goes to the edit endpoint.
				if (memberId == null || memberName == null || realname == null || masterRole == null) {
					AppUtils.showWarningSnackbarTimed(activity, activity.getResources()
							.getString(R.string.data_error), 1.0);
				} else {
					usernameEdit.setText(memberName);
					// The selection index is memberName.length(), which is the length of the text
					// just set.
					usernameEdit.setSelection(memberName.length());
					realNameEdit.setText(realname);
					realNameEdit.setSelection(realNameEdit.getText().toString().length());
					// The role is set locally from the intent. Only the permission flags are
					// fetched from the server.
					selectRole(masterRole);
					loadMemberPermissions(memberId);
				}
			} else {
				String titleString = activity.getResources().getString(R.string.add_team_member);
				titleText.setText(titleString);
			}
		}
	}

	//获取法师页面信息
	private void loadMemberPermissions(String memberId) {
		// The network is checked first and then the token and the member id, so at most one
		// warning is shown.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			String error = activity.getResources().getString(R.string.connect_network);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
		} else if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(memberId)) {
			String error = activity.getResources().getString(R.string.loading_fails);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
		} else {
			// The loading message is shown only on the path that actually sends the request.
			showLoadingMessage(activity.getResources().getString(R.string.loading_data));
			//参数
			RequestParams params = new RequestParams();
			params.put("access_token", accessToken);
			params.put("masterid", memberId);
			//执行请求
			HttpHelper.request(HttpMethod.GET, activity, "https://api.backend.example/v2_master/dynamic/auth_info",
					params, new LoadTeamMemberCallback(this));
		}
	}

	private void submitMember() {
		String subUrl;
		if (isEdit) {
			subUrl = "https://api.backend.example/v2_master/dynamic/edit_master";
		} else {
			subUrl = "https://api.backend.example/v2_master/dynamic/add_master";
		}
		// Validation runs before the token check, so form errors are shown even when the token is
		// missing.
		RequestParams params = validateAndBuildParams();
		if (params != null) {
			showLoadingMessage(activity.getResources().getString(R.string.loading_data));
			// The loading message is already showing at this point, which is why the failure
			// branch hides it again.
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(operatorId)) {
				//执行请求
				HttpHelper.request(HttpMethod.POST, activity, subUrl, params, new SubmitTeamMemberCallback(this));
			} else {
				hideLoading();
				String error = activity.getResources().getString(R.string.submit_failed);
				AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			}
		}
	}

	@Override
	protected void handleMessage2(Message msg) {
		// The super call runs first, for every what value.
		super.handleMessage2(msg);
		switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(this, TeamManagerActivity.class);
				// Result code 2 is returned only for what 1. The intent carries
				// TeamManagerActivity as its class.
				setResult(2, intent);
				finish();
			break;
		}
	}

	/**
	 * Validates the form and builds the request, returning null on the
	 * first failed check. The username must be 5 to 15 ASCII letters or digits and not all digits;
	 * for example, "abc12" passes and "12345" fails.
	 */
	public RequestParams validateAndBuildParams() {
		RequestParams params = new RequestParams();
		// operator is added first, before any check, even when operatorId is null.
		params.put("operator", operatorId);
		String username = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			String error = activity.getResources()
					.getString(R.string.username_is_empty);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			return null;
		} else if (!username.matches("^[a-zA-Z0-9]+$")) {
			String error = activity.getResources().getString(R.string.username_letter_number);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			return null;
		} else if (username.matches("^[0-9]*$")) {
			String error = activity.getString(R.string.username_not_number);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			return null;
		} else if (username.length() > 15 || username.length() < 5) {
			String error = activity.getResources().getString(R.string.username_length);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			return null;
		} else {
			params.put("username", username);
		}
		String password = passwordEdit.getText().toString();
		// In edit mode an empty password skips these checks, and no password param is sent.
		if (isEdit && !TextUtils.isEmpty(password)) {
			// The password must be 8 to 16 characters. "abcd1234" (8) passes and "abc123" (6)
			// fails.
			if (password.length() > 16 || password.length() < 8) {
				String error = activity.getResources().getString(R.string.pwd_length);
				AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
				return null;
			} else if (password.contains(" ")) {
				AppUtils.showWarningSnackbarTimed(activity, getString(R.string.reject_space_text), 1.0);
				return null;
			} else if (!password.matches("^[a-zA-Z0-9]+$")) {
				AppUtils.showWarningSnackbarTimed(activity, getString(R.string.password_format), 1.0);
				return null;
			} else {
				params.put("password", password);
			}
		}
		// In add mode a password is required and goes through the same checks as an edit password.
		if (!isEdit) {
			if (TextUtils.isEmpty(password)) {
				String error = activity.getResources().getString(R.string.pwd_is_empty);
				AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
				return null;
			} else if (password.length() > 16 || password.length() < 8) {
				String error = activity.getResources().getString(R.string.pwd_length);
				AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
				return null;
			} else if (password.contains(" ")) {
				AppUtils.showWarningSnackbarTimed(activity, getString(R.string.reject_space_text), 1.0);
				return null;
			} else if (!password.matches("^[a-zA-Z0-9]+$")) {
				AppUtils.showWarningSnackbarTimed(activity, getString(R.string.password_format), 1.0);
				return null;
			} else {
				params.put("password", password);
			}
		}
		if (isEdit) {
			params.put("masterid", memberId);
		}
		String realname = realNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(realname)) {
			String error = activity.getResources().getString(R.string.real_name_is_empty);
			AppUtils.showWarningSnackbarTimed(activity, error, 1.0);
			return null;
		} else {
			params.put("realname", realname);
		}
		// The token is added without a check here. submitMember checks it before sending.
		params.put("access_token", accessToken);
		//角色权限
		params.put("role", roleName(roleSpinner.getSelectedItemPosition()));
		// Each permission flag is sent as the int 1 or 0.
		params.put("manage", manageCheck.isChecked() ? 1 : 0);
		params.put("edit", editCheck.isChecked() ? 1 : 0);
		params.put("news", newsCheck.isChecked() ? 1 : 0);
		params.put("activity", activityCheck.isChecked() ? 1 : 0);
		params.put("volunteer", volunteerCheck.isChecked() ? 1 : 0);
		params.put("voice", voiceCheck.isChecked() ? 1 : 0);
		params.put("timeline", timelineCheck.isChecked() ? 1 : 0);
		params.put("dadeshuo", dadeshuoCheck.isChecked() ? 1 : 0);
		params.put("gift", giftCheck.isChecked() ? 1 : 0);
		params.put("finance", financeCheck.isChecked() ? 1 : 0);
		params.put("user", userCheck.isChecked() ? 1 : 0);
		params.put("visible", visibleCheck.isChecked() ? 1 : 0);
		return params;
	}

	//填充职权
	void fillPermissions(MemberDetail.ApiListBean authInfo) {
		// A box is checked only when its value is exactly "1". Null or any other value unchecks
		// it.
		manageCheck.setChecked("1".equals(authInfo.getManage()));
		editCheck.setChecked("1".equals(authInfo.getEdit()));
		newsCheck.setChecked("1".equals(authInfo.getNews()));
		activityCheck.setChecked("1".equals(authInfo.getActivity()));
		volunteerCheck.setChecked("1".equals(authInfo.getVolunteer()));
		voiceCheck.setChecked("1".equals(authInfo.getVoice()));
		timelineCheck.setChecked("1".equals(authInfo.getTimeline()));
		dadeshuoCheck.setChecked("1".equals(authInfo.getDadeshuo()));
		giftCheck.setChecked("1".equals(authInfo.getGift()));
		financeCheck.setChecked("1".equals(authInfo.getFinance()));
		userCheck.setChecked("1".equals(authInfo.getUser()));
		visibleCheck.setChecked("1".equals(authInfo.getVisible()));
	}

	/**
	 * Clears the form for the reset button. It does not clear memberId or
	 * isEdit, so a reset edit still targets the same member.
	 */
	public void clearForm() {
		usernameEdit.setText("");
		passwordEdit.setText("");
		realNameEdit.setText("");
		// Position 0 is the "director" role in roleName.
		roleSpinner.setSelection(0);
		manageCheck.setChecked(false);
		editCheck.setChecked(false);
		newsCheck.setChecked(false);
		activityCheck.setChecked(false);
		volunteerCheck.setChecked(false);
		voiceCheck.setChecked(false);
		timelineCheck.setChecked(false);
		dadeshuoCheck.setChecked(false);
		giftCheck.setChecked(false);
		financeCheck.setChecked(false);
		userCheck.setChecked(false);
		visibleCheck.setChecked(false);
	}

	//角色名字
	private String roleName(int position) {
		// Positions other than 0 to 2 fall back to "director", including -1 when the spinner has
		// no selection.
		String roleName = "director";
		switch (position) {
			case 0:
				roleName = "director";
			break;
			case 1:
				roleName = "master";
			break;
			case 2:
				roleName = "giftman";
			break;
		}
		return roleName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
			break;
			case R.id.tv_reset:
				clearForm();
			break;
			case R.id.save_member:
				submitMember();
			break;
		}
	}

	//选择管理员角色
	private void selectRole(String role) {
		// initFromIntent checks masterRole for null before calling this, and a switch on a null
		// String would throw a NullPointerException.
		switch (role) {
			case "director"://住持/方丈
				roleSpinner.setSelection(0);
			break;
			case "master"://法师
				roleSpinner.setSelection(1);
			break;
			case "giftman"://功德
				roleSpinner.setSelection(2);
			break;
			// An unknown role selects position 1, "master". roleName instead falls back to
			// "director" for unknown positions.
			default:
				roleSpinner.setSelection(1);
			break;
		}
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
		// Cancels the HTTP requests tied to this activity as it is destroyed.
		HttpHelper.cancelRequests(this, true);
	}
}
