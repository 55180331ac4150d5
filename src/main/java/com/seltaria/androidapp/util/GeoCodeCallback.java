/*
 * Turns a geocoding reply into address fields on a LocationHelper. Only an OK status with at least
 * one result is used: the first result's address components are sorted by type and copied into
 * locationInfo, whose state and stage are then set to 2. An OVER_QUERY_LIMIT or REQUEST_DENIED
 * status sets geocodeDisabled on the helper; other statuses and failed requests change nothing.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.GoogleGeoCodeInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

/*
 * http请求回调
 */
class GeoCodeCallback extends ResponseCallback2 {
    /**
     * The helper whose locationInfo and geocodeDisabled flag this callback writes.
     */
    final LocationHelper target;

    GeoCodeCallback(LocationHelper target) {
        this.target = target;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        GoogleGeoCodeInfo googleGeoCodeInfo = new Gson().fromJson(response, GoogleGeoCodeInfo.class);
        // The status is compared upper-cased, so "ok" also counts as success.
        if (googleGeoCodeInfo != null && googleGeoCodeInfo.getStatus() != null && googleGeoCodeInfo.getStatus().toUpperCase().equals("OK")) {
            // 成功
            List<GoogleGeoCodeInfo.ResultsBean> list = googleGeoCodeInfo.getResults();
            // An OK status with no results leaves locationInfo and its state unchanged.
            if (list != null && list.size() > 0) {
                // Only the first result is read; any others are ignored.
                GoogleGeoCodeInfo.ResultsBean result = list.get(0);

                List<GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean> component = result.getAddress_components();
                String street_number = "";
                String route = "";
                String locality = "";
                String sublocality = "";
                String premise = "";
                String airport = "";
                String country = "";
                // Each component goes to the first type matched in this chain, so one tagged both
                // locality and sublocality counts as locality; a later component of the same type
                // overwrites an earlier one, and components with none of these types are dropped.
                for (GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean item : component) {
                    List<String> types = item.getTypes();
                    if (types.contains("street_number")) {
                        // 门牌号
                        street_number = item.getLong_name();
                    } else if (types.contains("route")) {
                        // 街道
                        route = item.getLong_name();
                    } else if (types.contains("locality")) {
                        // 地区/城市
                        locality = item.getLong_name();
                    } else if (types.contains("sublocality")) {
                        // 地区/区县
                        sublocality = item.getLong_name();
                    } else if (types.contains("premise")) {
                        premise = item.getLong_name();
                    } else if (types.contains("airport")) {
                        // 机场
                        airport = item.getLong_name();
                    } else if (types.contains("country")) {
                        // 国家
                        country = item.getLong_name();
                    }
                }

                // 保存地址信息
                target.locationInfo.country = country;
                target.locationInfo.city = locality;
                target.locationInfo.district = sublocality;
                // Parts are joined with single spaces even when empty, e.g. sublocality "",
                // locality "Paris", country "France" gives " Paris France" with a leading space.
                target.locationInfo.address = sublocality + " " + locality + " " + country;
                target.locationInfo.street = street_number + " " + route + " " + premise + " " + airport;
                target.locationInfo.poi = result.getFormatted_address();

                target.locationInfo.state = 2;
                target.locationInfo.stage = 2;
            }

        } else {
            // 失败
            if (googleGeoCodeInfo != null && googleGeoCodeInfo.getStatus() != null) {
                String error = googleGeoCodeInfo.getStatus();
                // Only these two statuses set geocodeDisabled; any other status, such as
                // ZERO_RESULTS, leaves it as it was.
                if (error.toUpperCase().equals("OVER_QUERY_LIMIT") || error.toUpperCase().equals("REQUEST_DENIED")) {
                    // 停用地址解析
                    target.geocodeDisabled = true;
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
