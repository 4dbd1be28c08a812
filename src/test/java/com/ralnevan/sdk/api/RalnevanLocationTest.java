/*
 * Exercises RalnevanLocation against the test base's push server in three ways: a Location handed
 * in directly, a fix fetched from Robolectric's shadow LocationManager, and repeating updates
 * driven by an alarm. Each test registers to get an xid and then reads what arrived under it
 * through server.device. The shared listener writes into volatile fields, and waitFor polls those
 * fields.
 */
package com.ralnevan.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.ServerTestBase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RalnevanLocationTest extends ServerTestBase {

    private LocationManager locationManager;
    /**
     * Null until the listener fires; waitFor treats non-null as done, hence a boxed Boolean.
     */
    private volatile Boolean success;
    private volatile Location sent;
    /**
     * Writes location before success, so once success is seen non-null the location is already
     * visible for assertSame.
     */
    private final RalnevanLocation.LocationUpdateListener listener = (success, location) -> {
        this.sent = location;
        this.success = success;
    };

    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = context.getSystemService(LocationManager.class);
    }

    /**
     * Fixes differ only in latitude, the value each test reads back from the server; longitude and
     * accuracy are fixed.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(29.0);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Gives the pending single update its fix once it has been asked for. */
    private void deliverFix(Location location) throws Exception {
        // Waits until a location listener is registered; simulating earlier would reach no
        // listener and the fix would be lost.
        waitFor("location request", () -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the main looper's queued tasks so callbacks posted by simulateLocation are
        // delivered before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray locations(String xid) throws Exception {
        // The server appends each location in arrival order, so index 0 is the first one sent.
        return server.device(xid).getJSONArray("locations");
    }

    @Test
    public void givenLocationReachesTheServerOrReportsTheRefusal() throws Exception {
        String xid = register();
        Location location = fix(41.0);
        new RalnevanLocation(context).updateLocation(location, listener);
        waitFor("listener", () -> success != null);
        assertTrue(success);
        assertSame(location, sent);
        assertEquals(41.0, locations(xid).getJSONObject(0).getDouble("lat"), 0);

        // Reset so the next waitFor waits for the second callback, not the first result.
        success = null;
        // An xid the server never issued gets 404, which the listener reports as false.
        SdkPrefs.setXidKey(context, "unknown-xid");
        new RalnevanLocation(context).updateLocation(location, listener);
        waitFor("listener", () -> success != null);
        assertFalse(success);
    }

    @Test
    public void fixAtTheAccuracyAskedIsFetchedAndSent() throws Exception {
        String xid = register();
        new RalnevanLocation(context).updateLocation(Criteria.ACCURACY_FINE, listener);
        deliverFix(fix(52.3));
        waitFor("listener", () -> success != null);
        assertTrue(success);
        assertEquals(52.3, locations(xid).getJSONObject(0).getDouble("lat"), 0);
    }

    @Test
    public void repetitiveUpdatesSendAFixEachTimeTheirAlarmFiresUntilDisabled() throws Exception {
        String xid = register();
        RalnevanLocation.enableRepetitiveLocUpdate(context);
        assertEquals(1, alarms().size());
        assertTrue(alarms().get(0).getIntervalMs() > 0);

        fireNextAlarm();
        deliverFix(fix(40.1));
        // One firing plus one fix gives exactly one stored location.
        waitFor("repetitive update", () -> locations(xid).length() == 1);

        RalnevanLocation.disableRepetitiveLocUpdate(context);
        assertTrue(alarms().isEmpty());
        assertFalse(RalnevanLocation.isRepetitiveLocUpdateEnabled(context));
    }

    @Test
    public void enablingBeforeRegistrationLeavesTheStartToTheFirstStart() throws Exception {
        // Before registration the flag is kept but no alarm is set; register() then schedules it.
        RalnevanLocation.enableRepetitiveLocUpdate(context);
        assertTrue(RalnevanLocation.isRepetitiveLocUpdateEnabled(context));
        assertTrue(alarms().isEmpty());

        register();
        assertEquals(1, alarms().size());
    }
}
