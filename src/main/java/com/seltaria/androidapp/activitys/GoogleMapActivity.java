/*
 * Shows a target place on a Google map next to the device's last known position. The target's
 * coordinates, title and text come from the intent, and they are read before the map is requested
 * so they are ready when onMapReady runs. onMapReady makes this activity the map's marker, click
 * and info-window listener, drops a marker for each point and opens the target's custom info
 * window. A location button switches the camera between the two points, and a tap on the map or on
 * the info window hides that window.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 谷歌地图佛寺地点底层页面
 */

public class GoogleMapActivity extends BaseActivity implements View.OnClickListener, GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback

{

    /**
     * Null until onMapReady; its users are reached only through the map's callbacks or the
     * location button, which setupMap wires up.
     */
    private GoogleMap googleMap;
    private LatLng currentLatLng;
    private Context context;
    /**
     * The target marker; getInfoWindow and the click handlers compare against it to tell it apart
     * from the current-location marker.
     */
    private Marker marker;
    private TextView navigateView;
    private LatLng targetLatLng;
    /**
     * False while the camera shows the target; the location button flips it.
     */
    private boolean showingCurrent;

    private String content;
    private String title;

    @Override
    protected void initPage(Bundle savedInstanceStatse) {
        context = this;
        setContentLayout(R.layout.activity_google_maps);
        findViewById(R.id.rl_monk_detail_back).setOnClickListener(new FinishClickListener(this));
        // Extras are read before getMapAsync, so targetLatLng exists when onMapReady uses it.
        readIntentExtras();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        setupMap();

        // Built from the location stored in LocationHelper; the marker placed for it is not kept.
        currentLatLng = new LatLng(LocationHelper.getInstance().getLocationInfo().latLng.latitude, LocationHelper.getInstance().getLocationInfo().latLng.longitude);
        //定位点
        addMarker(currentLatLng, R.mipmap.bluedingwei);
        //目标点
        marker = addMarker(targetLatLng,
                R.mipmap.position);
        /**
         * 默认显示寺庙图钉详情
         */
        marker.showInfoWindow();
        moveCamera(targetLatLng);
    }

    /**
     * Hides the built-in location and zoom buttons and routes marker, map and info-window events
     * to this activity; the custom location button is bound here, so it works only once the map
     * exists.
     */
    private void setupMap() {
        findViewById(R.id.map_location).setOnClickListener(this);
        /**
         * 设置控件
         */
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        //各种回调
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setInfoWindowAdapter(this);
        googleMap.setOnInfoWindowClickListener(this);
    }

    /**
     * 添加Marker
     *
     * @param latLng     位置
     * @param resourceId 图标
     * @return 一个Marker对象
     */
    private Marker addMarker(LatLng latLng, @DrawableRes int resourceId) {
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(resourceId)).position(latLng);
        return googleMap.addMarker(markerOptions);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");

        title = intent.getStringExtra("title");
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);

        // A latitude of 0, which is also the default when the extra is missing, replaces both
        // coordinates with a fixed fallback point.
        if (lat == 0) {
            lat = 39.54;
            lng = 116.23;
        }
        targetLatLng = new LatLng(lat, lng);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_location:
                // The first tap moves to the device position; the next returns to the target and
                // reopens its info window.
                if (!showingCurrent) {
                    showingCurrent = true;
                    moveCamera(currentLatLng);
                } else {
                    showingCurrent = false;
                    moveCamera(targetLatLng);
                    marker.showInfoWindow();
                }
                break;
        }

    }

    /**
     * 移动摄像头
     *
     * @param latLng 坐标位置
     */
    private void moveCamera(LatLng latLng) {
        if (latLng != null) {
            // Zoom 10, tilt 30 degrees and bearing 30 degrees, applied at once without animation;
            // a null position leaves the camera unchanged.
            CameraPosition build = new CameraPosition(latLng, 10, 30, 30);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(build);
            googleMap.moveCamera(cameraUpdate);
        }
    }


    /**
     * Only the target marker gets the custom half-screen-wide view with the title and content
     * extras. Any other marker gets null here and null from getInfoContents, so the map falls back
     * to its default window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        if (marker.equals(this.marker)) {


            int screenWidth = DisplayUtils.getScreenWidth(context);
            view = LayoutInflater.from(context).inflate(R.layout.googleoverlay, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            navigateView = view.findViewById(R.id.daoheng);

            // The navigation view is kept in navigateView but hidden.
            navigateView.setVisibility(View.GONE);
            TextView tvTitle = view.findViewById(R.id.title);
            TextView tvContent = view.findViewById(R.id.content);
            tvTitle.setText(title);
            tvContent.setText(content);


        }

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // navigateView exists only after an info window has been built.
        if (navigateView != null) {
            navigateView.setEnabled(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(context, true);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        if (marker != null) {
            if (marker.equals(this.marker)) {
                marker.showInfoWindow();
                moveCamera(targetLatLng);
            }
        }
        // Returning false keeps the map's default handling of the tap (centering on the marker and
        // opening its window) after the target-specific camera move.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // Tapping empty map closes the target's info window if it is open.
        if (!(marker == null)) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }

        }
    }
}
