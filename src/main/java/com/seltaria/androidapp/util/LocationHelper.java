/*
 * Obtains the device location through the AMap client and turns it into an address, keeping the
 * outcome in a shared LocationInfo. The singleton's constructor fills in default coordinates and
 * city, then starts a single high-accuracy locating run. The listener passes each result to
 * handleLocation, which stores the coordinates and reverse-geocodes them, with AMap's
 * AddressGeocoder where AMap data is available and with Google's geocoding web service elsewhere.
 * A callback set through setCallback fires once with the coordinates and is then cleared.
 */
package com.seltaria.androidapp.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class LocationHelper implements AddressGeocoder.AddressCallback {
    private static class SingletonHolder {
        public static LocationHelper INSTANCE = new LocationHelper();
    }
    public static LocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AmapLocationChangedListener listener;
    private LocationCallback callback;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    /**
     * Callers read this through getLocationInfo, and these methods update the same object in place
     * rather than replacing it.
     */
    LocationInfo locationInfo = new LocationInfo();
    /**
     * reverseGeocodeGoogle checks this to skip the web request. handleLocation clears it just
     * before calling, so on that path only network availability decides.
     */
    boolean geocodeDisabled;

    /**
     * These defaults stay in place until a locating run succeeds, so a callback fired after a
     * failed run still receives them.
     */
    private LocationHelper() {
        locationInfo.state = 0;
        locationInfo.stage = 0;
        locationInfo.latLng = new LatLng(39.54, 116.23);
        locationInfo.city = MyApp.getInstance().getString(R.string.beijing);
        initLocation();
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(MyApp.getInstance());
        clientOption = new AMapLocationClientOption();
        listener = new AmapLocationChangedListener();
        locationClient.setLocationListener(listener);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(2000);
        clientOption.setNeedAddress(true);
        // With once-location on, each startLocation call yields a single result, so the listener
        // runs once per start.
        clientOption.setOnceLocation(true);
        locationClient.setLocationOption(clientOption);
        locationInfo.state = 1;
        locationInfo.stage = 0;
        locationClient.startLocation();
    }

    /**
     * Returns true only for a non-null location with error code 0. On null or any error it resets
     * state and stage to 0 and leaves the previous coordinates untouched.
     */
    private boolean handleLocation(AMapLocation location) {
        boolean ret = false;
        if (location == null) {
            locationInfo.state = 0;
            locationInfo.stage = 0;
        } else if (location.getErrorCode() == 0) {
            locationInfo.latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Chooses the geocoder: AMap's own where its data covers the point, and Google's web
            // service otherwise.
            boolean isInChina = CoordinateConverter.isAMapDataAvailable(location.getLatitude(), location.getLongitude());
            if (isInChina) {
                AddressGeocoder geocoder = new AddressGeocoder();
                geocoder.setListener(this);
                geocoder.searchAddress(MyApp.getInstance(), locationInfo.latLng);
            } else {
                geocodeDisabled = false;
                reverseGeocodeGoogle();
            }
            ret = true;
        } else {
            locationInfo.state = 0;
            locationInfo.stage = 0;
        }
        return ret;
    }

    private void reverseGeocodeGoogle() {
        if (NetworkUtils.isNetworkAvailable(MyApp.getInstance()) && !geocodeDisabled) {
            // The query carries the coordinates as decimal text and the API key from string
            // resources. The response goes to a GeoCodeCallback that holds this helper.
            String query = "latlng=" + locationInfo.latLng.latitude + "," + locationInfo.latLng.longitude + "&key="
                    + MyApp.getInstance().getString(R.string.google_maps_key);
            RequestParams params = new RequestParams();
            HttpHelper.request(HttpMethod.GET, MyApp.getInstance(), "https://maps.googleapis.com/maps/api/geocode/json?" + query, params, new GeoCodeCallback(this));
        }
    }

    public void startLocation() {
        if (locationClient != null) {
            locationInfo.state = 1;
            locationInfo.stage = 0;
            locationClient.startLocation();
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * AMap geocoding results arrive here and set state to 2 and stage to 1. Note the mapping:
     * address takes the province, street the formatted address, township the street, and poi the
     * full address.
     */
    @Override
    public void onAddressResolved(AddressGeocoder.GeocodedAddress addressInfo) {
        locationInfo.city = addressInfo.getCityOrProvince();
        locationInfo.address = addressInfo.getProvince();
        locationInfo.street = addressInfo.getFormatAddress();
        locationInfo.township = addressInfo.getStreet();
        locationInfo.poi = addressInfo.getFullAddress();
        locationInfo.state = 2;
        locationInfo.stage = 1;
    }

    /**
     * Does nothing, so after a geocoding failure the state stays at 1 from the start of locating.
     */
    @Override
    public void onAddressFailed() {

    }

    public class AmapLocationChangedListener implements AMapLocationListener {

        /**
         * If the result fails, it retries once with the client's last known location and ignores
         * the outcome of that retry. The callback fires either way with whatever coordinates are
         * stored, then is dropped so later results do not call it again.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            boolean result = handleLocation(location);
            if (!result) {
                AMapLocation l = locationClient.getLastKnownLocation();
                handleLocation(l);
            }
            if (callback != null) {
                callback.onLocated(locationInfo.latLng);
                callback = null;
            }
        }
    }

    public interface LocationCallback {
        void onLocated(LatLng latLng);
    }

    /**
     * Plain mutable holder shared with callers. LocationHelper itself never sets district or
     * country.
     */
    public static class LocationInfo {
        public LatLng latLng;
        public String city;
        public String district;
        public String country;

        // 1 = address from AMap, 2 = address from Google (outside mainland China)
        public int stage;
        public String poi;
        public String township;
        public String street;
        public String address;
        // 0 = idle or failed, 1 = locating, 2 = address resolved
        public int state;
    }

}
