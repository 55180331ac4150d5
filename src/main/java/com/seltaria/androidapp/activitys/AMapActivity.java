/*
 * Shows one destination from the intent extras on an AMap 2D map, with a custom info window that
 * offers navigation to it. initPage reads the extras, builds the map with the target marker and
 * camera, then either takes an already finished fix from LocationHelper or registers for
 * onLocated; both paths set myLatLng and located and add a second marker. The location button
 * moves the camera back and forth between the target and the user's position. Navigation tries the
 * installed AMap client and falls back to opening a web navigation link. The MapView lifecycle and
 * analytics page tracking are forwarded from onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图信息展示
 */

public class AMapActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        LocationHelper.LocationCallback {

    private MapView mapView;
    /**
     * Records which point the location button last centered on; it starts false, so the first
     * press goes to myLatLng.
     */
    private boolean showingMyLocation;
    private AMap aMap;
    private LatLng myLatLng;
    private LatLng targetLatLng;
    /**
     * Holds whichever marker was added last, because addInfoMarker and addMarker both overwrite
     * it; after a location fix it refers to the location marker.
     */
    private Marker marker;
    private String snippet;
    private String title;
    /**
     * Becomes true only when a position is stored in myLatLng; startNavigation refuses to navigate
     * while it is false.
     */
    private boolean located;
    /**
     * Reassigned each time getInfoWindow inflates a new window, so it points at the button of the
     * most recently built window.
     */
    private TextView navigateButton;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // readIntentExtras must run before initMap, because initMap places the target marker
        // and camera from targetLatLng, which is only set by reading the intent.
        setContentLayout(R.layout.activity_amap);
        readIntentExtras();
        initMap(savedInstanceState);
        located = false; // set not locate success as default
        // 预留代码 是否需要获取当前位置。
        if (LocationHelper.getInstance().getLocationInfo().state != 2) {
            // try to get location
            LocationHelper.getInstance().setCallback(this);
            LocationHelper.getInstance().startLocation();
        } else {
            located = true;
            myLatLng = LocationHelper.getInstance().getLocationInfo().latLng;
            addMarker(myLatLng, R.mipmap.bluedingwei);
        }

    }

    private void initMap(Bundle savedInstanceState) {
        findViewById(R.id.map_location).setOnClickListener(this);
        findViewById(R.id.rl_monk_detail_back).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map_mapview);
        mapView.onCreate(savedInstanceState);
        // Listeners and UI settings are configured only when the map is first obtained.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(this);
        }
        addInfoMarker(targetLatLng, R.mipmap.position);
        moveCameraTo(targetLatLng);
    }

    private void addInfoMarker(LatLng latLng, @DrawableRes int drawableRes) {
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(drawableRes))
                .position(latLng).title(title).snippet(snippet).draggable(true);
        marker = aMap.addMarker(options);
        // showInfoWindow runs getInfoWindow, so the target's window with its navigate button is
        // visible as soon as the page opens.
        marker.showInfoWindow();
    }

    private void addMarker(LatLng latLng, @DrawableRes int drawableRes) {
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(drawableRes))
                .position(latLng).draggable(true);
        marker = aMap.addMarker(options);
        marker.showInfoWindow();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        snippet = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        // Missing extras read as 0; when lat is exactly 0 both values are replaced, so a supplied
        // lng is dropped too, e.g. lat 0 and lng 120 end up as 39.54 and 116.23.
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);
        if (lat == 0) {
            lat = 39.54;
            lng = 116.23;
        }
        targetLatLng = new LatLng(lat, lng);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_monk_detail_back:
                finish();
                break;
            case R.id.map_location:
                // Each press flips the flag before moving; while myLatLng is still null the camera
                // stays put but the flag still flips, so the next press goes to the target.
                if (showingMyLocation) {
                    showingMyLocation = false;
                    moveCameraTo(targetLatLng);
                } else {
                    showingMyLocation = true;
                    moveCameraTo(myLatLng);
                }
                break;
            case R.id.daoheng:
                // Disabling first blocks repeated taps; startNavigation re-enables the button on
                // the no-location path and onResume re-enables it when the page returns.
                view.setEnabled(false);
                startNavigation();
                break;
        }
    }

    private void moveCameraTo(LatLng latLng) {
        if (latLng != null) {
            // The arguments are target, zoom 13, tilt 30 and bearing 30; a null position leaves
            // the camera where it is.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, 13, 30, 30)));
        }
    }

    /**
     * 导航到目标位置.
     * 如果当前位置无法获取,弹出警告
     */
    private void startNavigation() {
        if (!located) {
            AppUtils.showWarningSnackbarTimed(activity,
                    getString(R.string.fail_to_locate_cant_navigate), 2.0);
            navigateButton.setEnabled(true);
        } else {
            try {
                // Opens navigation to targetLatLng in the AMap client; when openAMapNavi throws
                // AMapException the catch block builds a web route instead.
                NaviPara naviPara = new NaviPara();
                naviPara.setTargetPoint(targetLatLng);
                naviPara.setNaviStyle(4);
                AMapUtils.openAMapNavi(naviPara, this);
            } catch (AMapException e) {
                // 如果没安装高德地图客户端，则打开网页导航
                String navigationUrl = "http://uri.amap.com/navigation?from=" + myLatLng.longitude + "," + myLatLng.latitude + "" +
                        ",startpoint&to=" + targetLatLng.longitude + "," + targetLatLng.latitude + "," +
                        "endpoint&mode=car&policy=1&coordinate=gaode&src=mypage&callnative=1";
                Uri uri = Uri.parse(navigationUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default click handling in place; the explicit
        // showInfoWindow runs only for markers reported as not visible.
        if (marker != null && !marker.isVisible()) {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only the last added marker is checked, so a tap on the map hides that marker's window.
        if (this.marker != null && this.marker.isVisible()) {
            this.marker.hideInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call, and its text comes from the intent title and
        // snippet whatever marker is passed, so both markers show the same window.
        View infoWindow = getLayoutInflater().inflate(R.layout.amapoverlay, null);
        navigateButton = (TextView) infoWindow.findViewById(R.id.daoheng);
        navigateButton.setOnClickListener(this);
        TextView titleView = (TextView) infoWindow.findViewById(R.id.title);
        TextView contentView = (TextView) infoWindow.findViewById(R.id.content);
        titleView.setText(title);
        contentView.setText(snippet);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Not consulted for content here, since getInfoWindow returns a complete view.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        mapView.onResume();
        // Re-enables the navigate button when the user comes back, for example after leaving the
        // navigation app.
        navigateButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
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
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void onLocated(LatLng latLng) {
        // to add marker the location I'm now
        if (latLng != null && latLng.latitude != 0) {
            located = true;
            this.myLatLng = latLng;
            addMarker(myLatLng, R.mipmap.bluedingwei);
        }
    }
}
