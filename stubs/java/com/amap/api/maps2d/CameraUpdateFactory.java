// Stand-in for the Amap 2D map SDK (com.amap.api.maps2d), which needs map servers and draws tiles:
// makes camera moves.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
