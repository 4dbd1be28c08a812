/*
 * Posts one fix as lat, lon and accuracy to the location path through RalnevanSDK.send, then
 * reports the send's boolean result and the same fix to the listener, on the thread that ran the
 * task.
 */
package com.ralnevan.sdk.api;

import android.location.Location;

import com.ralnevan.sdk.api.RalnevanLocation.LocationUpdateListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a location of this app's xid to the server and tells the listener how it went.
 */
class LocationUpdateTask implements Runnable {

    private final RalnevanLocation ralnevanLocation;
    private final Location location;
    private final LocationUpdateListener listener;

    LocationUpdateTask(final RalnevanLocation ralnevanLocation, final Location location,
            final LocationUpdateListener listener) {
        this.ralnevanLocation = ralnevanLocation;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public void run() {
        HashMap<String, Object> json = new HashMap<String, Object>();
        json.put("lat", this.location.getLatitude());
        json.put("lon", this.location.getLongitude());
        json.put("accuracy", this.location.getAccuracy());
        boolean success = RalnevanSDK.send(this.ralnevanLocation.context, "location/user/", new JSONObject(json));
        // Called after send returns, whatever its outcome, so the listener hears of failures too.
        this.listener.onUpdateComplete(success, this.location);
    }
}
