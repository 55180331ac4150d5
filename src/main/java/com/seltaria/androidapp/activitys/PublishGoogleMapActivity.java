/*
 * Lets the user pick a place on a Google map and returns it to the calling screen. The map loads
 * asynchronously, and onMapReady wires the views, places a marker at the device location and
 * centers the camera there. While the camera moves, the marker is redrawn at the map center. When
 * the camera stops, the center becomes currentLatLng and requestAddress asks the Google Geocoding
 * API for that point. The confirm button returns currentLatLng and the fields of addressInfo,
 * using a result code and extra keys that depend on the "isDetail" extra read at startup.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择位置 google地图展示
 *
 */
public class PublishGoogleMapActivity extends BaseFrameActivity implements View.OnClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {

    //google地图
    private GoogleMap googleMap;
    //地图中心（选中位置）的经纬度
    private LatLng currentLatLng;
    //定位得到的经纬度
    private LatLng selectedLatLng;
    //选择标记
    private MarkerOptions marker;
    //省份地址
    TextView provinceText;
    //返回当前位置
    private TextView locateText;
    /**
     * Address for the chosen point; while it is null, the confirm button does nothing.
     */
    LocationHelper.LocationInfo addressInfo;
    //标记前一个页面
    private String sourcePage = "";

    TextView detailText;
    TextView confirmText;
    /**
     * When true, requestAddress sends no geocode request and disables the confirm button instead.
     */
    boolean geocodeBlocked;

    /**
     * Click listeners and views are only wired in onMapReady, so the buttons do not respond until
     * the map has loaded.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        //前一个页面
        readSourcePage();
        setContentLayout(R.layout.activity_publish_googlemap);
        //获取fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        //listener
        mapFragment.getMapAsync(this);

    }


    /**
     * 加载fragment
     *
     * @param googleMap 地图对象
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        //地图对象
        this.googleMap = googleMap;
        //加载地图窗口
        initMapViews();
        //定位信息
        LocationHelper.LocationInfo locationInfo = LocationHelper.getInstance().getLocationInfo();
        // Both points start at the device location; only currentLatLng follows the camera later,
        // so selectedLatLng stays the target of the back-to-location button.
        selectedLatLng = new LatLng(locationInfo.latLng.latitude, locationInfo.latLng.longitude);
        currentLatLng = new LatLng(locationInfo.latLng.latitude, locationInfo.latLng.longitude);
        // 默认标记
        addMarker(selectedLatLng, R.mipmap.bluedingwei);
        //移动摄像头
        moveCamera(selectedLatLng);
        //获取地址
        if (selectedLatLng != null) {
            requestAddress();
        }

    }

    private void initMapViews() {
        //返回确定按钮
        confirmText = findViewById(R.id.tv_head_confirm_address);
        confirmText.setOnClickListener(this);
        //返回
        findViewById(R.id.rl_back).setOnClickListener(this);
        //返回当前位置
        locateText = (TextView) findViewById(R.id.tv_back_to_current_location);
        locateText.setOnClickListener(this);
        detailText = findViewById(R.id.tv_address_detail);
        provinceText = (TextView) findViewById(R.id.tv_address_province);
        //关闭部分地图界面控件
        UiSettings uiSettings = googleMap.getUiSettings();
        // Hides the built-in location, zoom and toolbar controls, which leaves the custom
        // back-to-location button as the way to recenter.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        //地图相机监听
        googleMap.setOnCameraIdleListener(this);
        // Move events redraw the marker, and idle events trigger geocoding for the new center.
        googleMap.setOnCameraMoveListener(this);
    }

    private void addMarker(LatLng latLng, @DrawableRes int id) {
        // The marker options are kept in a field so onCameraMove() can move the same marker to a new
        // position.
        marker = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(id))
                .position(latLng)
                .draggable(false);
        // The options object is kept, so later repositioning adds a new marker from it rather than
        // moving one already on the map.
        googleMap.addMarker(marker);
    }


    /**
     * 单击监听
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.tv_head_confirm_address:
                //确认按钮
                if (addressInfo == null) {
                    break;
                }
                Intent intent = new Intent();
                // With no "isDetail" extra (null or empty), the result uses code 1021 and sends
                // township as DetailAddress and street as ProvinceAddress.
                if (TextUtils.isEmpty(sourcePage)) {
                    intent.putExtra("DetailAddress", addressInfo.township);
                    intent.putExtra("ProvinceAddress", addressInfo.street);
                    intent.putExtra("lng", currentLatLng.longitude);
                    intent.putExtra("lat", currentLatLng.latitude);
                    setResult(1021, intent);
                    finish();
                    break;
                }
                //根据page值判断，是从哪个页面跳过来的
                if (sourcePage != null && sourcePage.equals("templeRegisterInfoActivity")) {
                    intent.putExtra("ProvinceAddress", addressInfo.address);
                    intent.putExtra("CityAddress", addressInfo.city);
                    intent.putExtra("address", addressInfo.township);
                    intent.putExtra("lng", currentLatLng.longitude);
                    intent.putExtra("lat", currentLatLng.latitude);
                    setResult(1022, intent);
                    finish();
                    break;
                }
                //编辑融合信息进入的
                if (sourcePage != null && sourcePage.equals("editFusion")) {
                    // The "editFusion" caller gets code 10 with province, city and address keys.
                    intent.putExtra("province", addressInfo.address);
                    intent.putExtra("city", addressInfo.city);
                    intent.putExtra("address", addressInfo.township);
                    intent.putExtra("lng", currentLatLng.longitude);
                    intent.putExtra("lat", currentLatLng.latitude);
                    setResult(10, intent);
                    finish();
                }
                // Any other non-empty source value matches no branch, so no result is set and the
                // screen stays open.
                break;
            case R.id.tv_back_to_current_location:
                //返回当前位置地图视图 聚焦
                moveCamera(selectedLatLng);
                break;
        }
    }

    private void readSourcePage() {
        // Null when the extra is absent; the empty check in onClick covers that case.
        sourcePage = getIntent().getStringExtra("isDetail");
    }

    private void moveCamera(LatLng latLng) {
        if (latLng != null) {
            // CameraPosition takes target, zoom, tilt and bearing, so this shows zoom 10 with 30°
            // tilt and 30° bearing.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 10, 30, 30)));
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
        HttpHelper.cancelRequests(PublishGoogleMapActivity.this, true);
    }

    /**
     * 根据经纬度获取地址信息
     */
    public void requestAddress() {
        if (NetworkUtils.isNetworkAvailable(MyApp.getInstance()) && !geocodeBlocked) {
            // The coordinates and the API key from string resources go in the URL query, so the
            // RequestParams object stays empty.
            String query = "latlng=" + currentLatLng.latitude + "," + currentLatLng.longitude + "&key=" + MyApp.getInstance().getString(R.string.google_maps_key);
            RequestParams params = new RequestParams();
            HttpHelper.request(HttpMethod.GET, MyApp.getInstance(), "https://maps.googleapis.com/maps/api/geocode/json?" + query, params, new GeocodeCallback(this));
        } else {
            // Without a network, or when geocoding is blocked, the confirm button is disabled and
            // greyed so that no stale address is returned.
            confirmText.setEnabled(false);
            confirmText.setTextColor(getResources().getColor(R.color.color_666));
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1);
        }
    }


    @Override
    public void onCameraMove() {
        // The camera target is the screen center, so the marker stays under the center while the
        // map is dragged.
        LatLng latLng = googleMap.getCameraPosition().target;
        marker.position(latLng);
        // clear() removes every marker before the single stored marker is added again, so only one
        // marker is ever visible.
        googleMap.clear();
        googleMap.addMarker(marker);
    }

    @Override
    public void onCameraIdle() {
        // Only the idle event updates currentLatLng, so one geocode request is sent per camera
        // stop rather than one per move frame.
        currentLatLng = googleMap.getCameraPosition().target;
        //根据经纬度获取得到的省市县等
        requestAddress();
    }
}
