/*
 * Wraps the AMap geocoding search. searchAddress starts an asynchronous reverse lookup for a
 * point. The search listener callbacks turn the SDK result into a GeocodedAddress and pass it to
 * the registered AddressCallback. The callback must be set with setListener before results arrive;
 * with no listener, results and failures are dropped silently. A result code of 1000 with
 * non-empty data leads to onAddressResolved, and every other outcome leads to onAddressFailed.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

/**
 * Desc:地址解析
 */

public class AddressGeocoder implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Single receiver for both searches; it is replaced by each setListener call and may be null.
     */
    private AddressCallback listener;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only result code 1000 counts as success; any other code goes straight to
        // onAddressFailed.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                if (address != null) {
                    if (this.listener != null) {
                        // 省
                        String province = address.getProvince();
                        // 市
                        String city = address.getCity();
                        // 区
                        String region = address.getDistrict();

                        // 街道门牌号
                        StreetNumber streetNumber = address.getStreetNumber();

                        // 建筑名称
                        String addresss = address.getBuilding();
                        // Street text is built by plain concatenation with no separators: street
                        // "Main Rd", number "12" and building "Tower" give "Main Rd12Tower". With
                        // no StreetNumber and an empty building, it stays empty.
                        String streetName = "";
                        if (streetNumber != null) {
                            streetName = streetNumber.getStreet() + streetNumber.getNumber();
                        }
                        if (!TextUtils.isEmpty(addresss)) {
                            streetName += addresss;
                        }
                        GeocodedAddress addressInfo = new GeocodedAddress();
                        addressInfo.setCity(city);
                        addressInfo.setProvince(province);
                        addressInfo.setDistrict(region);
                        // formatAddress here is province, city and district joined without
                        // separators, and fullAddress appends the street text, e.g. "P" + "C" +
                        // "D" + "Main Rd12" gives "PCDMain Rd12".
                        addressInfo.setFormatAddress(province + city + region);
                        addressInfo.setStreet(streetName);
                        addressInfo.setFullAddress(province + city + region + streetName);
                        this.listener.onAddressResolved(addressInfo);
                    }
                } else if (this.listener != null) {
                    // onAddressFailed is called on every failure path of both searches.
                    this.listener.onAddressFailed();
                }
            } else if (this.listener != null) {
                this.listener.onAddressFailed();
            }
        } else if (this.listener != null) {
            this.listener.onAddressFailed();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match of the forward search is used; later entries in the list
                // are ignored.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                if (address != null) {
                    if (this.listener != null) {
                        // Forward results fill only the format address, city, province and
                        // coordinates; district, street and fullAddress stay null.
                        GeocodedAddress addressInfo = new GeocodedAddress();
                        addressInfo.setFormatAddress(address.getFormatAddress());
                        addressInfo.setCity(address.getCity());
                        addressInfo.setProvince(address.getProvince());
                        addressInfo.setLatitude(address.getLatLonPoint().getLatitude());
                        addressInfo.setLongitude(address.getLatLonPoint().getLongitude());
                        this.listener.onAddressResolved(addressInfo);
                    }
                } else if (this.listener != null) {
                    this.listener.onAddressFailed();
                }
            } else if (this.listener != null) {
                this.listener.onAddressFailed();
            }
        } else if (this.listener != null) {
            this.listener.onAddressFailed();
        }

    }

    // 搜索位置
    public void searchAddress(Context mContext, LatLng latLng) {
        // A new GeocodeSearch is created for each call, with this object as its listener, so one
        // geocoder can serve repeated searches.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Queries the point with a 200-metre radius in AMap coordinates; getFromLocationAsyn
        // returns at once, and the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void setListener(AddressCallback listener) {
        this.listener = listener;
    }

    /**
     * When a listener is set, each completed search ends in exactly one of these two calls.
     */
    public interface AddressCallback {
        /**
         * 地址解析结果返回
         *
         * @param address
         */
        void onAddressResolved(GeocodedAddress address);

        void onAddressFailed();
    }

    /**
     * Plain result holder; as a non-static inner class, each instance keeps a reference to the
     * AddressGeocoder that created it.
     */
    public class GeocodedAddress {
        /**
         * Latitude and longitude are set only by the forward search and stay 0.0 after a reverse
         * lookup.
         */
        private double latitude;
        private double longitude;
        // 省
        private String province;
        // 市
        private String city;
        // 区
        private String district;
        /**
         * Holds the SDK's formatted address for forward results, but only province, city and
         * district concatenated for reverse results.
         */
        private String formatAddress;
        // 详细街道
        private String street;
        // 完整地址
        private String fullAddress;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Returns city unless it is null or empty, then province; e.g. city "" and province "P"
         * give "P".
         */
        public String getCityOrProvince() {
            return TextUtils.isEmpty(city) ? province : city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getFormatAddress() {
            return formatAddress;
        }

        public void setFormatAddress(String formatAddress) {
            this.formatAddress = formatAddress;
        }


        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}
