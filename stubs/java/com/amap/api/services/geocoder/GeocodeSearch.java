// Stand-in for the Amap search SDK (com.amap.api.services), which needs Amap servers:
// reverse geocoding runs on Android's Geocoder off the main thread, and the answer comes back on
// the main thread with code 1000 (found) or an error code.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1802;
    public static final int CODE_AMAP_SERVICE_UNAVAILABLE = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                if (!Geocoder.isPresent()) {
                    code = CODE_AMAP_SERVICE_UNAVAILABLE;
                } else {
                    try {
                        // The query's radius and coordinate type are ignored: only the first
                        // address Android's Geocoder gives for the point is used, while the SDK
                        // searches Amap data within that radius.
                        List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(
                                query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                            RegeocodeAddress address = new RegeocodeAddress(line, a.getAdminArea(), a.getLocality(),
                                    a.getSubLocality(), a.getFeatureName(),
                                    new StreetNumber(a.getThoroughfare(), a.getSubThoroughfare()));
                            result = new RegeocodeResult(query, address);
                        }
                        code = CODE_AMAP_SUCCESS;
                    } catch (IOException | IllegalArgumentException e) {
                        code = CODE_AMAP_CLIENT_IO_EXCEPTION;
                    }
                }
                final RegeocodeResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onRegeocodeSearched(r, c);
                    }
                });
            }
        }).start();
    }
}
