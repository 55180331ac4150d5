// Stand-in for the Amap location SDK (com.amap.api.location), which needs a device and Amap servers:
// tells whether a point lies where Amap has map data (mainland China and nearby), by its bounds.
package com.amap.api.location;

public class CoordinateConverter {
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05;
    }
}
