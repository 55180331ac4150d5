/*
 * Shows a form for adding a delivery address, or for editing one passed in through the intent, and
 * posts it to the server. initPage looks up the views, and then fillFormFromIntent prefills them
 * in edit mode. Picking a region starts ChooseAddressActivity for a result, and onActivityResult
 * writes the chosen province, city and county into the fields that submitAddress later sends. Save
 * runs validateAndSave, which copies the form into the same fields before submitAddress builds the
 * POST. Delete posts the address id. Both requests read the token and user id from the "user_info"
 * preferences.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.AddressInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加或修改地址
 */
public class AddOrEditAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 means an existing address is being edited and 0 means a new one is being added. Any other
     * extra value is reset to 0 in fillFormFromIntent, so submitAddress only ever sends 0 or 1.
     */
    private int editType;
    private RelativeLayout backLayout;
    private EditText consigneeEdit;
    private EditText phoneEdit;
    private TextView addressText;
    private EditText detailEdit;
    private Switch defaultSwitch;
    private TextView deleteText;
    private String addressId;
    /**
     * Form state shared by fillFormFromIntent, onActivityResult, validateAndSave and
     * submitAddress. province, city and county are only set from the intent or the region picker
     * and are never parsed back out of addressText.
     */
    private String consignee, mobile, province, city, county, region;
    private String detailAddress, isDefault;
    Context context;
    /**
     * Request code for the region picker. onActivityResult ignores any result that carries a
     * different code.
     */
    private final int requestCode = 1;
    private TextView titleText,consigneeText,phoneText,areaText,defaultText;
    private RelativeLayout setDefaultLayout;
    private RelativeLayout addressLayout;
    TextView saveText;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_add_address);
        context = AddOrEditAddressActivity.this;
        initViews();
        fillFormFromIntent();
    }

    /**
     * Fills the form from the "addressInfo" bundle when is_edit is 1. It
     * must run after initViews, because it writes into the views that initViews looks up.
     */
    private void fillFormFromIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so a plain launch opens in add mode.
        editType = intent.getIntExtra("is_edit", 0);
        if (editType == 1) {
            Bundle bundle = intent.getBundleExtra("addressInfo");
            // bundle.get returns Object, so the cast needs a UserListBean stored in the inner
            // bundle under the same "addressInfo" key as the outer extra.
            AddressInfo.UserListBean addressInfo = (AddressInfo.UserListBean) bundle.get("addressInfo");
            consignee = addressInfo.getContact();
            consigneeEdit.setText(consignee);
            // Puts the cursor after the prefilled text, so typing appends to it. The same is done
            // for the phone and detail fields.
            consigneeEdit.setSelection(consigneeEdit.getText().toString().length());
            mobile = addressInfo.getMobile();
            phoneEdit.setText(mobile);
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            province = addressInfo.getProvince();
            city = addressInfo.getCity();
            // A null county becomes "" so the label does not show "null". Province "A", city "B"
            // and no county give the label "A B " with a trailing space. Province and city get no
            // such guard.
            county = addressInfo.getCounty() == null?"":addressInfo.getCounty();
            region = province + " " + city + " " + county;
            addressText.setText(region);
            detailAddress = addressInfo.getAddress();
            detailEdit.setText(detailAddress);
            detailEdit.setSelection(detailEdit.getText().toString().length());
            // The switch is on only when isdefault is exactly "1". Null or any other value leaves
            // it off.
            defaultSwitch.setChecked("1".equals(addressInfo.getIsdefault()));
            addressId = addressInfo.getAddressId();
            // The set-default row is hidden in edit mode, but validateAndSave still reads
            // defaultSwitch, so the prefilled state is what gets sent as isdefault.
            setDefaultLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.edit_delivery_address));
            saveText.setText(getString(R.string.confirm_modification));
        } else {
            editType = 0;
            // addressId is empty in add mode, and submitAddress only sends addressid when the type
            // is 1.
            addressId = "";
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_rl);
        saveText = findViewById(R.id.tv_save);
        consigneeEdit = findViewById(R.id.et_consignee);
        phoneEdit = findViewById(R.id.et_phone);
        addressLayout = findViewById(R.id.rl_address);
        addressText = findViewById(R.id.tv_address);
        detailEdit = findViewById(R.id.et_address_detail);
        defaultSwitch = findViewById(R.id.btn_is_default);
        setDefaultLayout = findViewById(R.id.rl_set_default);
        deleteText = findViewById(R.id.tv_delete);
        backLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        titleText = findViewById(R.id.tv_address_title);
        consigneeText = findViewById(R.id.tv_consignee);
        phoneText = findViewById(R.id.tv_phone);
        areaText = findViewById(R.id.tv_address_area);
        defaultText = findViewById(R.id.tv_default);
    }

    @Override
    public void onClick(View v) {
        // Each listener registered in initViews routes here and is told apart by view id.
        switch (v.getId()) {
            case R.id.back_rl:// 返回
                finish();
                break;
            case R.id.tv_save://保存地址
                validateAndSave();
                break;
            case R.id.tv_delete://删除地址
                deleteAddress();
                break;
            case R.id.rl_address://选择地址
                Intent intent = new Intent(context, ChooseAddressActivity.class);
                // The picker is launched with the "type" extra set to "address".
                intent.putExtra("type","address");
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * Validates the form and saves it. The checks run in order (name,
     * phone, phone format, region, detail), and only the first failure is shown.
     */
    private void validateAndSave() {
        consignee = consigneeEdit.getText().toString();
        mobile = phoneEdit.getText().toString();
        // Region is taken from the label only to check that a region was set, either by prefill or
        // by the picker. The request itself sends the separate province, city and county fields.
        region = addressText.getText().toString();
        detailAddress = detailEdit.getText().toString();
        // isDefault is sent as the string "1" or "0".
        isDefault = defaultSwitch.isChecked()?"1":"0";
        // Values are not trimmed, so a name of a single space passes this check.
        if (consignee == null || "".equals(consignee)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.consignee_name_is_empty),1.0);
        } else {
            if (mobile == null || "".equals(mobile)) {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.phone_number_is_empty),1.0);
            } else {
                if (!isValidPhoneNumber(mobile)) {
                    AppUtils.showWarningSnackbarTimed(context, getString(R.string.wrong_phone_number),1.0);
                } else {
                    if (region == null || "".equals(region)) {
                        AppUtils.showWarningSnackbarTimed(context, getString(R.string.region_is_empty),1.0);
                    } else {
                        if (detailAddress == null || "".equals(detailAddress)) {
                            AppUtils.showWarningSnackbarTimed(context, getString(R.string.detail_address_is_empty),1.0);
                        } else {
                            // Save is disabled so a second tap cannot post twice. submitAddress
                            // enables it again when there is no network.
                            saveText.setEnabled(false);
                            submitAddress(editType, addressId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the phone number format: 11 digits starting with 1, then a
     * digit from 3 to 9.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // matches needs the whole string to fit. "13812345678" passes, "12812345678" fails on
            // its second digit, and the 10-digit "1381234567" fails on length.
            return phoneNumber.matches("^1[3-9]\\d{9}$");
        }
    }

    private void submitAddress(int type, String addressId) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token",null);
            String userId = sp.getString("userid",null);
            // If the token or the user id is missing, no request is sent.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("contact",consignee);
                params.put("province",province);
                params.put("city",city);
                params.put("county",county);
                params.put("address",detailAddress);
                params.put("mobile",mobile);
                // Email is always sent as an empty string.
                params.put("email","");
                params.put("isdefault",isDefault);
                if(type == 1){
                    params.put("addressid",addressId);
                }
                // is_edit carries the same 0 or 1 that chose whether addressid was added.
                params.put("is_edit",type);
                params.put("access_token", access_token);
                // The response goes to AddressSaveCallback, which is given this activity and the
                // mode.
                HttpHelper.request(HttpMethod.POST, context, "https://api.backend.example/v3_user/user/add_address", params, new AddressSaveCallback(this, type));
            }
        } else {
            saveText.setEnabled(true);
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
        }
    }


    @Override
    protected void handleMessage2(Message msg) {
        // Every message finishes the activity, whatever its what value.
        finish();
    }

    /**
     * Sends the delete request for addressId. The delete button is only
     * made visible in edit mode, where addressId comes from the passed address.
     */
    private void deleteAddress() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = sp.getString("access_token",null);
            String userId = sp.getString("userid",null);
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();


                // Only the address id and the token are sent. The user id is read only for the
                // presence check above.
                params.put("addressid",addressId);
                params.put("access_token", access_token);
                HttpHelper.request(HttpMethod.POST, context, "https://api.backend.example/v3_user/user/delete_address", params, new DeleteAddressCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network),1.0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a result code other than RESULT_OK, so the fields and the
        // label stay unchanged.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            String chosenProvince = data.getStringExtra("choose_province");
            String chosenCity = data.getStringExtra("choose_city");
            String chosenCounty = data.getStringExtra("choose_county");
            // If all three picked parts are empty, the label and the fields keep their old values.
            if("".equals(chosenProvince)&&"".equals(chosenCity)&&"".equals(chosenCounty)){

            }else{
                province = chosenProvince;
                city = chosenCity;
                county = chosenCounty;
                // The label uses the same "province city county" format as fillFormFromIntent.
                addressText.setText(province + " " + city + " " + county);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended by the matching calls in onPause.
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
