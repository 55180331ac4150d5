// Stand-in for the Amap 2D map SDK (com.amap.api.maps2d), which needs map servers and draws tiles:
// the error the SDK throws, e.g. when the Amap app is missing.
package com.amap.api.maps2d;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
