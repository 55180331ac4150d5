/*
 * Checks that a GPS fix pushed into the simulated LocationManager reaches the callback set on
 * LocationHelper and is also kept in the helper's location info. The test grants fine location and
 * registers a callback that records the point. It then simulates one fix and idles the main
 * looper, so the delivery has run before the asserts.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps2d.model.LatLng;
import com.seltaria.androidapp.util.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** LocationHelper is a process-wide singleton: its own sandbox binds it to this test's LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.seltaria.androidapp.util")
public class LocationTest {

    @Test
    public void aFixFedToTheLocationManagerReachesTheHelpersListener() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The one-slot array lets the lambda store the delivered point, because a captured local
        // must be effectively final.
        final LatLng[] located = new LatLng[1];
        LocationHelper.getInstance().setCallback(latLng -> located[0] = latLng);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2410);
        fix.setLongitude(120.1010);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs whatever the simulated fix queued on the main looper. Without this the callback may
        // not have fired and the slot would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(located[0]);
        // Latitude is read from the helper's stored info and longitude from the callback, so both
        // paths are checked. The 1e-9 delta allows for double rounding.
        assertEquals(30.2410, LocationHelper.getInstance().getLocationInfo().latLng.latitude, 1e-9);
        assertEquals(120.1010, located[0].longitude, 1e-9);
    }
}
