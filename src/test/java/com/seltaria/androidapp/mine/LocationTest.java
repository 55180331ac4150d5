package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.util.LocationHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** LocationHelper is a process-wide singleton: its own sandbox keeps it bound to this test's LocationManager. */
@Config(instrumentedPackages = "com.seltaria.androidapp.util")
public class LocationTest extends AppTestBase {

    @Test
    public void aFixFedToTheLocationManagerReachesTheMainScreensLocationHelper() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(USER_PHONE, USER_PASSWORD);
        open(MainActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2410);
        fix.setLongitude(120.1010);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(await(() -> LocationHelper.getInstance().getLocationInfo().latLng.latitude == 30.2410));
        assertEquals(120.1010, LocationHelper.getInstance().getLocationInfo().latLng.longitude, 1e-9);
    }
}
