// Stand-in for the Amap 2D map SDK (com.amap.api.maps2d), which needs map servers and draws tiles:
// a camera move.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
