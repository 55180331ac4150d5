// Stand-in for the Amap location SDK (com.amap.api.location), which needs a device and Amap servers:
// receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
