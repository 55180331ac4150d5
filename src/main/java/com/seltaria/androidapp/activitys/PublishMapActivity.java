/*
 * Lets the user pick a location by panning a map under a fixed center marker, reverse-geocodes the
 * chosen point, and returns the address and coordinates to the calling screen. initPage sets up
 * the map and either uses a cached device location or asks LocationHelper for one. Each finished
 * camera move stores the center in selectedLatLng and starts an asynchronous reverse-geocode
 * query. onRegeocodeSearched fills the four address-part fields and re-enables the confirm button.
 * onClick then builds result extras from those fields, choosing the result code and extra keys by
 * the "isDetail" extra read at startup.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择地址
 */
public class PublishMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, LocationHelper.LocationCallback {


    /**
     * Device location, null until a cached fix or a non-zero one from onLocated arrives; the
     * locate button moves the camera back to it.
     */
    private LatLng myLatLng;
    /**
     * Map center at the last finished camera move; its coordinates go into the result extras on
     * confirm.
     */
    private LatLng selectedLatLng;
    private MapView mapView;
    private AMap aMap;
    private TextView locateButton;
    private TextView confirmButton;
    private GeocodeSearch geocodeSearch;
    private TextView addressDetailView;
    private TextView addressProvinceView;
    /**
     * The single marker kept at the camera target by onCameraChange; addMarker replaces this
     * reference each time it runs.
     */
    private Marker centerMarker;
    /**
     * Holds the "isDetail" extra, which may be null; null or empty selects the default result
     * format in onClick.
     */
    private String fromPage = "";

    /**
     * 地址的省、市、区与街道部分
     */
    private String provinceName = "";
    /**
     * Each part is reset to "" before every successful geocode result, so parts missing from a new
     * address never keep values from the previous point.
     */
    private String cityName = "";
    private String districtName = "";
    private String streetName = "";

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The extras are read before the layout is set.
        readIntentExtras();
        setContentLayout(R.layout.activity_publish_map);
        initViews(savedInstanceState);
        LocationHelper.LocationInfo locationInfo = LocationHelper.getInstance().getLocationInfo();
        // Any state other than 2 starts a fresh location request; its answer arrives in onLocated.
        if (locationInfo.state != 2) {
            LocationHelper.getInstance().setCallback(this);
            LocationHelper.getInstance().startLocation();
        } else {
            myLatLng = locationInfo.latLng;
            this.selectedLatLng = locationInfo.latLng;
            addMarker(myLatLng, R.mipmap.bluedingwei);
        }
        // In the first branch myLatLng is still null here, so the camera stays put and no geocode
        // runs until the user moves the map.
        moveCameraTo(myLatLng);
        if (myLatLng != null) {
            searchAddress(new LatLonPoint(myLatLng.latitude, myLatLng.longitude));
        }
    }

    /**
     * Binds the header and address views and prepares the map and the geocoder; the confirm button
     * starts disabled until a geocode succeeds.
     */
    private void initViews(Bundle savedInstanceState) {
        confirmButton = (TextView) findViewById(R.id.tv_head_confirm_address);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        findViewById(R.id.rl_back).setOnClickListener(this);
        locateButton = (TextView) findViewById(R.id.tv_back_to_current_location);
        locateButton.setOnClickListener(this);
        addressDetailView = (TextView) findViewById(R.id.tv_address_detail);
        addressProvinceView = (TextView) findViewById(R.id.tv_address_province);

        mapView = (MapView) findViewById(R.id.map_mapview);
        // MapView needs its own onCreate call before getMap is used; the other lifecycle overrides
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            // searchAddress depends on this geocoder, so it must exist before the first query in
            // initPage.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
    }

    /**
     * Adds a non-draggable marker with the given icon at latLng and makes it the marker that
     * tracks the camera.
     */
    private void addMarker(LatLng latLng, @DrawableRes int resId) {
        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(resId)).position(latLng).draggable(false);
        centerMarker = aMap.addMarker(markerOption);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_head_confirm_address:
                String detailAddressStr = "";
                String provinceAddressStr = "";
                // Uses the finest part that is present as the detail line and joins the coarser
                // parts as the prefix; e.g. no street, district "D", city "C", province "P" gives
                // detail "D" and prefix "PC".
                if (TextUtils.isEmpty(streetName)) {
                    if (TextUtils.isEmpty(districtName)) {
                        detailAddressStr = cityName;
                        provinceAddressStr = provinceName;
                    } else {
                        detailAddressStr = districtName;
                        provinceAddressStr = provinceName + cityName;
                    }
                } else {
                    detailAddressStr = streetName;
                    provinceAddressStr = provinceName + cityName + districtName;
                }
                Intent addressIntent = new Intent();

                // No caller tag: returns the detail line and prefix with result code 1021.
                if (TextUtils.isEmpty(fromPage)) {
                    addressIntent.putExtra("DetailAddress", detailAddressStr);
                    addressIntent.putExtra("ProvinceAddress", provinceAddressStr);
                    addressIntent.putExtra("lng", selectedLatLng.longitude);
                    addressIntent.putExtra("lat", selectedLatLng.latitude);
                    setResult(1021, addressIntent);
                    finish();
                } else {
                    // Both tagged formats build one address string from district and street, or
                    // from province plus city when both are empty. They send city separately and
                    // use the province as city when the city is empty.
                    if (fromPage != null && fromPage.equals("templeRegisterInfoActivity")) {
                        String address = "";
                        if (TextUtils.isEmpty(streetName)) {
                            if (TextUtils.isEmpty(districtName)) {
                                address = provinceName + cityName;
                            } else {
                                address = districtName;
                            }
                        } else {
                            address = districtName + streetName;
                        }
                        addressIntent.putExtra("ProvinceAddress", provinceName);
                        if (TextUtils.isEmpty(cityName)) {
                            addressIntent.putExtra("CityAddress", provinceName);
                        } else {
                            addressIntent.putExtra("CityAddress", cityName);
                        }
                        addressIntent.putExtra("address", address);
                        addressIntent.putExtra("lng", selectedLatLng.longitude);
                        addressIntent.putExtra("lat", selectedLatLng.latitude);
                        // The "templeRegisterInfoActivity" tag returns code 1022 with capitalised
                        // keys. "editFusion" returns code 10 with lower-case keys. Any other tag
                        // sets no result and leaves the screen open.
                        setResult(1022, addressIntent);
                        finish();
                    } else if (fromPage != null && fromPage.equals("editFusion")) {
                        String address = "";
                        if (TextUtils.isEmpty(streetName)) {
                            if (TextUtils.isEmpty(districtName)) {
                                address = provinceName + cityName;
                            } else {
                                address = districtName;
                            }
                        } else {
                            address = districtName + streetName;
                        }
                        addressIntent.putExtra("province", provinceName);
                        if (TextUtils.isEmpty(cityName)) {
                            addressIntent.putExtra("city", provinceName);
                        } else {
                            addressIntent.putExtra("city", cityName);
                        }
                        addressIntent.putExtra("address", address);
                        addressIntent.putExtra("lng", selectedLatLng.longitude);
                        addressIntent.putExtra("lat", selectedLatLng.latitude);
                        setResult(10, addressIntent);
                        finish();
                    }

                }

                break;
            case R.id.tv_back_to_current_location:
                // Does nothing while the device location is still unknown, because moveCameraTo
                // ignores null.
                moveCameraTo(myLatLng);
                break;
        }
    }


    private void readIntentExtras() {

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent.
        fromPage = intent.getStringExtra("isDetail");
    }

    /**
     * 移动到指定位置
     */
    private void moveCameraTo(LatLng latLng) {
        if (latLng != null) {
            // Zoom 13, tilt 30 and bearing 30 degrees; moveCamera jumps with no animation, and the
            // camera-change callbacks then trigger a geocode of the new center.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 13, 30, 30)));
        }
    }

    @Override
    public void onLocated(LatLng latLng) {
        // A null point or latitude 0 is treated as no fix. A valid fix only adds the blue marker
        // and does not move the camera or geocode.
        if (latLng != null && latLng.latitude != 0) {
            myLatLng = latLng;
            addMarker(myLatLng, R.mipmap.bluedingwei);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // The map view must get each lifecycle event from its host activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cancels HTTP requests registered for this activity, so none finish after the screen is
        // gone.
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires repeatedly while the map moves, keeping the marker on the center so it looks fixed
        // over the panning map.
        LatLng latLng = cameraPosition.target;
        if (centerMarker != null) {
            centerMarker.setPosition(latLng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        selectedLatLng = cameraPosition.target;
        // Confirm stays disabled and grey while a new query is pending, so a stale address for the
        // previous center cannot be confirmed.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(getResources().getColor(R.color.color_666));
        searchAddress(new LatLonPoint(selectedLatLng.latitude, selectedLatLng.longitude));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // 1000 is the geocoding service's success code; any other code is reported as a network
        // problem.
        if (resultCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                // Enabled before parsing; the province check below turns it off again when no
                // province is found.
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(getResources().getColor(R.color.color_ad936b));

                streetName = "";
                districtName = "";
                cityName = "";
                provinceName = "";
                if (address != null) {
                    String provinceStr = address.getProvince();
                    if (!TextUtils.isEmpty(provinceStr)) {
                        provinceName = TextUtils.isEmpty(provinceStr) ? getString(R.string.beijing) : provinceStr;
                    }
                    if (!TextUtils.isEmpty(address.getCity())) {
                        cityName = address.getCity();
                    }
                    if (!TextUtils.isEmpty(address.getDistrict())) {
                        districtName = address.getDistrict();
                    }


                    StreetNumber streetNumber = address.getStreetNumber();
                    if (streetNumber != null) {
                        // The street line is the street name followed by the house number, with
                        // the building name appended when present, e.g. street "S", number "12",
                        // building "B" gives "S12B".
                        streetName = streetNumber.getStreet() + streetNumber.getNumber();
                    }

                    if (!TextUtils.isEmpty(address.getBuilding())) {
                        streetName = streetName + address.getBuilding();
                    }

                    addressProvinceView.setText(provinceName + cityName + districtName);
                    addressDetailView.setText(streetName);
                    // An address without a province cannot fill the result, so confirm is
                    // withdrawn and a warning shows for about one second.
                    if (TextUtils.isEmpty(provinceName)) {
                        confirmButton.setEnabled(false);
                        confirmButton.setTextColor(getResources().getColor(R.color.color_666));
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.address_info_not_found), 1.0);
                    }
                }

            } else {
                confirmButton.setEnabled(false);
                confirmButton.setTextColor(getResources().getColor(R.color.color_666));
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.address_info_not_found), 1.0);
            }
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.color_666));
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Only reverse geocoding is used; forward geocode results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    /**
     * Queries the address within 200 meters of the point, in AMap coordinates; the answer arrives
     * asynchronously in onRegeocodeSearched.
     */
    public void searchAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);

    }
}
