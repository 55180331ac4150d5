/*
 * Parses a geocoding reply for PublishGoogleMapActivity and writes the first result into the
 * activity's addressInfo, its two labels and its confirm button. The body is read into
 * GoogleGeoCodeInfo. When the status is OK and there is at least one result, seven address parts
 * are gathered from that result's components. From them it builds the street and township lines,
 * shows them and enables confirm. Quota or denial statuses only set the activity's geocodeBlocked
 * flag and leave the UI as it was. Any other status, a body that parses to null, or a transport
 * failure disables confirm and shows a not-found warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.GoogleGeoCodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.LocationHelper;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class GeocodeCallback extends ResponseCallback2
{
    final PublishGoogleMapActivity activity;

    GeocodeCallback(PublishGoogleMapActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        GoogleGeoCodeInfo geoCodeInfo = gson.fromJson(responseBody, GoogleGeoCodeInfo.class);
        // Status is upper-cased before comparing, so "ok" and "OK" both pass. A null status skips
        // the next branch too and falls to the final else.
        if (geoCodeInfo != null && geoCodeInfo.getStatus() != null&&geoCodeInfo.getStatus().toUpperCase().equals("OK"))
        {
            List<GoogleGeoCodeInfo.ResultsBean> geoCodeResults = geoCodeInfo.getResults();
            if (geoCodeResults != null && geoCodeResults.size() > 0)
            {
                // Only the first result is used; any later results are ignored.
                GoogleGeoCodeInfo.ResultsBean geoCodeResult = geoCodeResults.get(0);
                List<GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean> addressComponents = geoCodeResult.getAddress_components();
                String streetNumber = "";//门楼号
                String route = "";//道路
                String city = "";//城市地区
                String subarea = "";//区域
                String oName = "";//建筑/楼盘名称
                String airportName = "";//机场名称
                String country = "";//国家
                // Each component fills at most one part, tested in the order street_number, route,
                // locality, sublocality, premise, airport, country. The continue statements stop
                // at the first match, so a component typed both locality and country only sets
                // city. If two components share a type, the later one overwrites the earlier.
                // Parts with no matching component stay empty strings.
                for (GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean addressComponent : addressComponents)
                {
                    List<String> types = addressComponent.getTypes();
                    if (types.contains("street_number"))
                    {
                        streetNumber = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("route"))
                    {
                        route = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("locality"))
                    {
                        city = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("sublocality"))
                    {
                        subarea = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("premise"))
                    {
                        oName = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("airport"))
                    {
                        airportName = addressComponent.getLong_name();
                        continue;
                    }
                    if (types.contains("country"))
                    {
                        country = addressComponent.getLong_name();
                    }
                }
                // A new LocationInfo replaces the earlier one, so no field from a previous lookup
                // carries over into this result.
                activity.addressInfo = new LocationHelper.LocationInfo();
                activity.addressInfo.address = country;
                activity.addressInfo.city = city;
                activity.addressInfo.district = subarea;
                // Empty parts still get their separating spaces: with subarea "", city "Lyon" and
                // country "France", street becomes " Lyon France".
                activity.addressInfo.street = subarea + " " + city + " " + country;
                // Built the same way: streetNumber "12", route "Main St" and no premise or airport
                // give "12 Main St  ", ending in two spaces.
                activity.addressInfo.township = streetNumber + " " + route + " " + oName + " "
                        + airportName;
                activity.addressInfo.poi = geoCodeResult.getFormatted_address();
                // The labels show the composed street and township lines, not the formatted
                // address that is kept in poi.
                activity.provinceText.setText(activity.addressInfo.street);
                activity.detailText.setText(activity.addressInfo.township);
                // Confirm is enabled only after every addressInfo field above has been set.
                activity.confirmText.setEnabled(true);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.color_ad936b));
            }
            else
            {
                activity.confirmText.setEnabled(false);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.color_666));
                AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.address_info_not_found), 1d);
            }
        }
        else if(geoCodeInfo != null && geoCodeInfo.getStatus() != null)
        {
            String status = geoCodeInfo.getStatus();
            // For these two statuses the confirm button's state and colour are left unchanged, and
            // no warning is shown.
            if(status.toUpperCase().equals("OVER_QUERY_LIMIT") || status.toUpperCase().equals("REQUEST_DENIED"))//配额问题
            {
                activity.geocodeBlocked = true;
            }
            else
            {
                activity.confirmText.setEnabled(false);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.color_666));
                AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.address_info_not_found), 1d);
            }
        }
        else
        {
            activity.confirmText.setEnabled(false);
            activity.confirmText.setTextColor(activity.getResources().getColor(R.color.color_666));
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.address_info_not_found), 1d);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseBody, Throwable error)
    {
        // A transport failure is treated like an empty result: confirm is disabled and set to
        // color_666, and the same timed warning is shown.
        activity.confirmText.setEnabled(false);
        activity.confirmText.setTextColor(activity.getResources().getColor(R.color.color_666));
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.address_info_not_found), 1d);
    }
}
