/*
 * Collects the details for a temple registration and passes them as intent extras to
 * TempleRegisterUploadActivity: name, its alphabetic spelling, address, abbot and registrant. The
 * form is prefilled from the starting intent, either from a bare temple name or from a
 * JSON-encoded search result that also supplies province, city, address and coordinates. When no
 * address is known and location permission is already held, a location fix is taken and
 * reverse-geocoded into the address field. A map screen can also return a chosen place through
 * onActivityResult. All these paths write the same province, city, address, latitude and longitude
 * fields, so the last one to run decides what is sent.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.PublishMapActivity;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.AddressGeocoder;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

public class TempleRegisterInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AddressGeocoder.AddressCallback, LocationHelper.LocationCallback {

    private RelativeLayout backLayout;
    private EditText templeNameEdit;
    private EditText templeSpellingEdit;
    private EditText addressEdit;
    private TextView lookLocationView;
    private EditText abbotEdit;
    private EditText registrantEdit;
    private Button nextStepButton;
    private Context context;
    /**
     * The chosen search result, decoded from the "apiListBean" extra; null means the temple is new
     * and is sent with an empty id.
     */
    private TempleRegisterSearchInfo.ApiListBean apiListBean;
    private String templeName;
    private String province;
    private String city;
    /**
     * Coordinates are kept as text, either as the search result gives them or as a double turned
     * into a string, e.g. 31.2 becomes "31.2".
     */
    private String latitude;
    private String longitude;
    private String address;

    @Override
    protected void initPage(Bundle savedState) {
        setContentLayout(R.layout.activity_temple_register_info);
        context = this;
        // readIntentExtras must run before fillForm, which reads templeName and apiListBean.
        // findViews must also come first, since fillForm writes into the edit texts.
        readIntentExtras();
        findViews();
        fillForm();
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // The shared LocationHelper is given this activity as its callback, so the fix arrives in
        // onLocated.
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.setCallback(this);
        locationHelper.startLocation();
    }

    @Override
    public void onLocated(LatLng latLng) {
        // Doubles become strings by concatenation with an empty string, so 39.9 is stored as
        // "39.9".
        latitude = latLng.latitude + "";
        longitude = latLng.longitude + "";

        // A new geocoder is used per fix and reports back to onAddressResolved or onAddressFailed
        // on this activity.
        AddressGeocoder addressGeocoder = new AddressGeocoder();
        addressGeocoder.setListener(this);
        addressGeocoder.searchAddress(this, latLng);
    }


    @Override
    public void onAddressResolved(AddressGeocoder.GeocodedAddress addressData) {
        province = addressData.getProvince();
        city = addressData.getCityOrProvince();
        address = addressData.getFormatAddress();
        // The field shows the formatted address before the city fallback below, so the fallback
        // changes only what is sent, not what is displayed.
        addressEdit.setText(address);

        // When no city comes back, the province stands in for it. If the province is non-empty,
        // onClick then sends the two as separate extras instead of the whole address text.
        if (TextUtils.isEmpty(city)) {
            city = province;
        }
    }

    @Override
    public void onAddressFailed() {

    }

    /**
     * 注册点击监听
     */
    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        templeNameEdit = (EditText) findViewById(R.id.et_register_temple_name);
        // The name field drives onTextChanged, which rewrites the spelling field on every change,
        // including the setText calls made by fillForm.
        templeNameEdit.addTextChangedListener(this);
        templeSpellingEdit = (EditText) findViewById(R.id.et_register_temple_spelling);
        addressEdit = (EditText) findViewById(R.id.et_register_temple_address);

        lookLocationView = (TextView) findViewById(R.id.tv_look_location);
        lookLocationView.setOnClickListener(this);
        abbotEdit = (EditText) findViewById(R.id.et_register_temple_abbot);
        registrantEdit = (EditText) findViewById(R.id.et_register_temple_registrant);
        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        nextStepButton.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限返回监听
        handleLocationPermission(context, requestCode, grantResults, getString(R.string.reject_location));
    }

    /**
     * 定位权限监听
     */
    private void handleLocationPermission(Context context, int reqCode, int[] grantResults, String alarm) {
        // Only results for request code 10001 are handled; results for other codes are ignored.
        if (reqCode == 10001) {
            // An empty result array counts as a denial, the same as an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                startLocating();
            } else {
                // Permission Denied
                PermissionUtils.showPermissionDenied(context, alarm);
            }
        }
    }

    /**
     * 读取传入的寺院信息
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            templeName = getIntent().getStringExtra("templeName");

            String apiBean = getIntent().getStringExtra("apiListBean");
            Gson gson = new Gson();
            // A missing extra leaves apiListBean null, which fillForm and onClick treat as a new
            // temple.
            if (apiBean != null) {
                apiListBean = gson.fromJson(apiBean, TempleRegisterSearchInfo.ApiListBean.class);
            }
        }
    }

    private void fillForm() {
        // When both extras are present, the search-result block below runs second and its values
        // replace the ones set here.
        if (!TextUtils.isEmpty(templeName)) {
            templeNameEdit.setText(templeName);
            // The cursor is moved to the end of the prefilled text so typing appends to it.
            templeNameEdit.setSelection(templeNameEdit.getText().toString().length());
            String spell = PinyinHelper.getInstance().toPinyin(templeName);
            templeSpellingEdit.setText(spell);
        }

        if (apiListBean != null) {
            templeNameEdit.setText(apiListBean.getTempleName());
            templeNameEdit.setSelection(templeNameEdit.getText().toString().length());
            // This runs after setting the name, which already filled the spelling through
            // onTextChanged; the result's English name overwrites that generated spelling.
            templeSpellingEdit.setText(apiListBean.getEnglishName());
            templeSpellingEdit.setSelection(templeSpellingEdit.getText().toString().length());
            abbotEdit.setText(apiListBean.getAbborName());
            abbotEdit.setSelection(abbotEdit.getText().toString().length());

            province = apiListBean.getProvince();
            city = apiListBean.getCity();
            if (!TextUtils.isEmpty(apiListBean.getAddress())) {
                address = apiListBean.getAddress();
            } else {
                // Without a stored address, province and city are joined as they are, so "A" and
                // "B" give "AB".
                address = province + city;
            }
            addressEdit.setText(address);
            addressEdit.setSelection(address.length());
            latitude = apiListBean.getLat();
            longitude = apiListBean.getLng();
        }

        // Locating starts for a new temple, or for a known one without an address, and only if
        // permission is already granted. This method does not ask for the permission itself.
        if ((apiListBean == null || TextUtils.isEmpty(address)) && PermissionUtils.checkLocationPermission(context)) {
            startLocating();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.next_step_btn:

                // The next screen opens only when validateInput showed no warning.
                if (validateInput()) {
                    Intent intent = new Intent(context, TempleRegisterUploadActivity.class);
                    if (apiListBean != null) {
                        intent.putExtra("templeId", apiListBean.getTempleId());
                    } else {
                        intent.putExtra("templeId", "");
                    }
                    intent.putExtra("templeName", templeNameEdit.getText().toString());
                    intent.putExtra("templeNameSpell", templeSpellingEdit.getText().toString());
                    intent.putExtra("templeAddress", addressEdit.getText().toString());
                    intent.putExtra("templeAbbort", abbotEdit.getText().toString());
                    // The keys keep their own spelling: "templeAbbort" carries the abbot field and
                    // "templeAbbortName" carries the registrant field.
                    intent.putExtra("templeAbbortName", registrantEdit.getText().toString());
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);

                    // Province and city go separately only when both are known. Otherwise both
                    // extras carry the full address text, so neither extra is left unset.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        intent.putExtra("CityAddress", city);
                        intent.putExtra("provinceAddress", province);
                    } else {
                        intent.putExtra("CityAddress", addressEdit.getText().toString());
                        intent.putExtra("provinceAddress", addressEdit.getText().toString());
                    }

                    startActivity(intent);
                }
                break;
            case R.id.tv_look_location:
                Intent mapIntent;
                if (AppUtils.isMainlandChina()) {
                    //高德
                    mapIntent = new Intent(context, PublishMapActivity.class);
                } else {
                    //谷歌
                    mapIntent = new Intent(context, PublishGoogleMapActivity.class);
                }
                // Both map screens get the same marker naming this screen, and either one reports
                // back to onActivityResult under request code 1022.
                mapIntent.putExtra("isDetail", "templeRegisterInfoActivity");
                startActivityForResult(mapIntent, 1022);
                break;
            default:
                break;
        }
    }

    /**
     * 判断用户输入信息是否准确
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first empty field, so one tap shows one
        // warning. For example, an empty spelling and an empty abbot warn only about the spelling.
        if (TextUtils.isEmpty(templeNameEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_temple_name), 1d);
        } else if (TextUtils.isEmpty(templeSpellingEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_alphabet_temple_name), 1d);
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.temple_address_is_empty), 1d);
        } else if (TextUtils.isEmpty(abbotEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.abbot_is_empty), 1d);
        } else if (TextUtils.isEmpty(registrantEdit.getText().toString())) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.input_abbot_name), 1d);
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map result is recognised by a result code of 1022 together with non-null data.
        if (resultCode == 1022 && data != null) {
            city = data.getStringExtra("CityAddress");
            province = data.getStringExtra("ProvinceAddress");
            address = data.getStringExtra("address");
            // When city and province are the same string it is written only once, so "X", "X" and
            // address "Y" show "XY" rather than "XXY".
            if (city.equals(province)) {
                addressEdit.setText(province + address);
            } else {
                addressEdit.setText(province + city + address);
            }

            // A missing coordinate extra falls back to 0, stored as "0.0".
            latitude = data.getDoubleExtra("lat", 0) + "";
            longitude = data.getDoubleExtra("lng", 0) + "";

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The name is trimmed before conversion, and any text typed into the spelling field is
        // replaced the next time the name changes.
        String spell = PinyinHelper.getInstance().toPinyin(s.toString().trim());
        templeSpellingEdit.setText(spell);
    }

    @Override
    public void afterTextChanged(Editable s) {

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
        // Cancels pending requests for this activity; the location and geocoder callbacks are not
        // detached here.
        HttpHelper.cancelRequests(this, true);
    }

}
