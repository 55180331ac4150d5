// Stand-in for Google Maps (com.google.android.gms.maps), which needs Play services and map servers:
// makes marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
