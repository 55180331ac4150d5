/*
 * Builds a volunteer sign-up questionnaire from the server and posts the answers. initPage reads
 * name, phone and volunteer id from the intent and requests the form with the stored access token.
 * buildForm turns volunteerInfos into labels, radio groups or check boxes, plus a text field for
 * middle questions. onCheckedChanged keeps checkedOptions and checkedQuestionIds in step with the
 * buttons. submit requires every question id to appear there before it assembles a three-part JSON
 * array and sends it on a background thread.
 */
package com.seltaria.androidapp.activitys;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.SignVolunteerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 义工招募信息填写界面
 */
public class DiscoveryVolunteerInfoActivity extends BaseFrameActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener{
	/**
	 * Sign-up details from the intent; any missing extra stays null and is sent as the text null.
	 */
	private String name;
	private String phone;
	private String volunteerId;
	List<SignVolunteerInfo> volunteerInfos;
	Handler signUpHandler = new VolunteerSignUpHandler(this);
	private LinearLayout container;
	/**
	 * One id per form question in display order, filled by buildForm and checked by submit.
	 */
	private List<String> questionIds;
	/**
	 * Question id of each checked option, so a question with two checked boxes appears twice.
	 * Unchecking removes one copy, and the question counts as answered while any copy remains.
	 */
	private List<String> checkedQuestionIds;
	/**
	 * Option beans of every checked button, in the order they were checked.
	 */
	private List<SignVolunteerInfo.OptionBean> checkedOptions;
	private boolean allAnswered;

	@Override
	protected void initPage(Bundle savedInstanceState) {
		this.setContentLayout(R.layout.activity_discovery_volunteerinfo);
		container = (LinearLayout) findViewById(R.id.volunteer_linear);
		findViewById(R.id.volunteer_push).setOnClickListener(this);
		findViewById(R.id.discovery_exercise_back).setOnClickListener(this);
		checkedOptions = new ArrayList<SignVolunteerInfo.OptionBean>();
		questionIds = new ArrayList<>();
		checkedQuestionIds = new ArrayList<>();
		this.readIntentExtras();
		this.loadForm();
	}

	private void loadForm() {
		// With no network a warning is shown and the form is not requested again from here.
		boolean networkConnected = NetworkUtils.isNetworkAvailable
				(activity);
		if (!networkConnected) {
			AppUtils.showWarningSnackbarTimed(activity, getString(R.string
					.connect_network), 1.0);
		} else {
			SharedPreferences sp = activity.getSharedPreferences
					("user_info", Context.MODE_PRIVATE);
			String access_token = sp.getString("access_token", null);
			RequestParams params = new RequestParams();
			params.put("access_token",access_token);
			HttpHelper.request(HttpMethod.GET, activity,
					"https://api.app-service.example/v3_user/temple/volunteer_form", params, new
					VolunteerInfoCallback(this));
		}

	}

	/**
	 * Expects volunteerInfos to be set, and each question's type and option list to be non-null,
	 * since both are used without a check.
	 */
	final void buildForm(){
		for (int i = 0; i < volunteerInfos.size(); i ++){
			SignVolunteerInfo info = volunteerInfos.get(i);
			// Every question id goes into questionIds, so each question needs a checked option
			// before submit accepts the form.
			questionIds.add(info.getId());
			TextView textView = createQuestionLabel();
			// Label text is the id, an ideographic comma, then the question, e.g. id 2 with text
			// Age gives 2、Age.
			textView.setText(info.getId() + "、" +
							info.getInfo());
			container.addView(textView);
			String type = info.getType();
			List<SignVolunteerInfo.OptionBean> option = info.getOption();
			RadioGroup radioGroup = createRadioGroup();
			for (int j = 0;j < option.size(); j ++){
				SignVolunteerInfo.OptionBean optionBean = option.get(j);
				// Type "0" puts radio buttons in one group, so only one can be checked at a time;
				// any other type adds check boxes straight to the container under the label.
				if (type.equals("0")){//0是单选题，1是多选题
					RadioButton button = createRadioButton();
					button.setText(optionBean.getInfo());
					// The tag carries the option so onCheckedChanged can record it.
					button.setTag(optionBean);
					button.setOnCheckedChangeListener(this);
					radioGroup.addView(button);
				}else{
					CheckBox checkBox = createCheckBox();
					checkBox.setTag(optionBean);
					checkBox.setText(optionBean.getInfo());
					checkBox.setOnCheckedChangeListener(this);
					container.addView(checkBox);
				}
			}
			// The group is added after all its buttons so it appears below the label; for other
			// types it is dropped.
			if (type.equals("0")){
				container.addView(radioGroup);
			}
			// Only questions between the first and the last get a free-text field, tagged with the
			// question so submit can read its id; with one or two questions none are added.
			if (i != 0 && i != (volunteerInfos.size() - 1)){
				ClearEditText clearEditText = createEditText();
				clearEditText.setTag(info);
				container.addView(clearEditText);
			}
		}
	}

	private RadioGroup createRadioGroup() {
		RadioGroup radioGroup= new RadioGroup(this);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.setMargins(23, 0, 0, 0);
		radioGroup.setLayoutParams(params);
		return radioGroup;
	}


	private TextView createQuestionLabel() {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 16, 0, 0);
		textView.setLayoutParams(params);
		return textView;
	}

	private RadioButton createRadioButton() {
		RadioButton radioButton = new RadioButton(this);
		radioButton.setTextColor(Color.BLACK);
		radioButton.setTextSize(13);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 43, 0, 0);
		radioButton.setLayoutParams(params);
		radioButton.setPadding(65, 0, 0, 0);
		radioButton.setButtonDrawable(R.drawable.radiobutton_yellowbg);
		radioButton.setAllCaps(false);
		return radioButton;
	}

	private CheckBox createCheckBox() {
		CheckBox checkBox = new CheckBox(this);
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTextSize(13);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.setMargins(23, 43, 0, 0);
		checkBox.setLayoutParams(params);
		checkBox.setPadding(65, 0, 0, 0);
		checkBox.setButtonDrawable(R.drawable.dadeshuo_checkbox);
		checkBox.setAllCaps(false);
		return checkBox;
	}

	private ClearEditText createEditText() {
		ClearEditText editText = new ClearEditText(this);
		editText.setTextColor(Color.BLACK);
		editText.setTextSize(13);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		params.setMargins(23, 43, 0, 0);
		editText.setLayoutParams(params);
		editText.setLines(1);
		editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.volunteerinfo_editbg));
		editText.setHint(getString(R.string.describe));
		return editText;
	}

	private void readIntentExtras(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		volunteerId = intent.getStringExtra("volunteerid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.discovery_exercise_back:
				finish();
				break;
			case R.id.volunteer_push:
				submit();
				break;
		}
	}

	private void submit() {
		allAnswered = true;
		// Passes only if every question id appears at least once among checked options.
		for(int i = 0; i < questionIds.size(); i++){
			String questionId = questionIds.get(i);
			if(!checkedQuestionIds.contains(questionId)){
				allAnswered = false;
				break;
			}
		}
		if(!allAnswered){
			AppUtils.showWarningSnackbarTimed(activity, getString(R.string.complete_message), 1.0);
		}else{
			// The array holds, in order, the user object, the array of text answers, and the array
			// of checked options.
			JSONArray array = new JSONArray();
			addUserInfo(array);
			JSONArray abarray = new JSONArray();
			// Only edit texts among the container's children are read; blank or whitespace-only
			// entries are skipped.
			for (int i = 0; i < container.getChildCount(); i++){
				View view = container.getChildAt(i);
				if (view instanceof ClearEditText){
					ClearEditText editText = (ClearEditText) view;
					String text = editText.getText().toString().trim();
					if(!TextUtils.isEmpty(text)){
						SignVolunteerInfo tag = (SignVolunteerInfo) editText.getTag();
						String questionid = tag.getId();
						addTextAnswer(questionid, text, abarray);
					}
				}
			}
			array.put(abarray);
			addOptionAnswers(array);
			this.postRegister(array);
		}
	}

	private void addUserInfo(JSONArray array) {
		try {
			JSONObject jo=new JSONObject();
			jo.put("userName",name);
			jo.put("userPhone",phone);
			array.put(jo);
		} catch (JSONException e) {

		}
	}

	private void postRegister(JSONArray array) {
		boolean networkConnected = NetworkUtils.isNetworkAvailable
				(activity);
		if (!networkConnected) {
			AppUtils.showWarningSnackbarTimed(activity, getString(R.string
					.connect_network), 1.0);
		} else {
			SharedPreferences sp = activity.getSharedPreferences
					("user_info", Context.MODE_PRIVATE);
			String userId = sp.getString("userid", null);
			String accessToken = sp.getString("access_token", null);
			// Values are joined into a query string, with only register_info URL-encoded; a null user id
			// or token becomes the text "null".
			String params = "access_token=" + accessToken + "&userid="
					+ userId + "&volunteerid=" + volunteerId + "&register_info=" + encodeParam(array.toString());
			this.submitRegister(params);
		}
	}



	private static String encodeParam(String value) {
		try {
			// Every Java platform must support UTF-8, so the fallback to the raw value is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void submitRegister(String params) {
		// The query string is built on this thread, and SubmitRegisterTask runs on a new one.
		new Thread(new SubmitRegisterTask(
				this, params)).start();
	}


	/**
	 * Each checked option becomes an object with marked set to 1, and the group is appended even
	 * when empty.
	 */
	private void addOptionAnswers(JSONArray volunteerDatas) {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < checkedOptions.size(); i++) {
				SignVolunteerInfo.OptionBean optionBean = checkedOptions.get(i);
				JSONObject jo = new JSONObject();
				jo.put("text",optionBean.getInfo());
				jo.put("questionid",optionBean.getQuestionid());
				jo.put("id",optionBean.getId());
				jo.put("marked",1);
				array.put(jo);
			}
			volunteerDatas.put(array);
		} catch (JSONException e) {
		}
	}

	private void addTextAnswer(String questionid, String text, JSONArray array) {
		try {
			// Adds one object per checked option of the same question. Text x on question 3 with
			// options a and b checked yields two objects with optionId a and b; with no option of
			// that question checked it yields none.
			for (int i = 0; i < checkedOptions.size(); i++) {
				SignVolunteerInfo.OptionBean optionBean = checkedOptions.get(i);
				if (questionid.equals(optionBean.getQuestionid())) {
					JSONObject jo = new JSONObject();
					jo.put("answerText",text);
					jo.put("questionId",questionid);
					jo.put("optionId",optionBean.getId());
					array.put(jo);
				}
			}
		} catch (JSONException e) {
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the option from the tag set in buildForm. Within a radio group, checking one
		// button unchecks the previous one, which arrives here as false and is removed, so a
		// single-choice question keeps one entry.
		SignVolunteerInfo.OptionBean optionBean = (SignVolunteerInfo.OptionBean) buttonView.getTag();
		if (isChecked){
			checkedOptions.add(optionBean);
			checkedQuestionIds.add(optionBean.getQuestionid());
		}else{
			// remove drops the first equal element from each list, so duplicates from a
			// multi-choice question go one at a time.
			checkedOptions.remove(optionBean);
			checkedQuestionIds.remove(optionBean.getQuestionid());
		}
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
