package com.ralnevan.sdk.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Looper;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.api.RalnevanLocation;
import com.ralnevan.sdk.api.RalnevanLocation.LocationUpdateListener;
import com.ralnevan.sdk.wi.WakefulIntentService;

/**
 * Gets location fixes from Android and sends them to the Ralnevan server.
 */
public class LocationFetcher {

    private final Context context;

    public LocationFetcher(final Context context) {
        this.context = context;
    }

    /**
     * Asks for one fix at the given <code>Criteria</code> accuracy and sends it when it comes.
     * Without an enabled provider the listener gets <code>false</code> at once.
     */
    public void updateLocation(final int accuracy, final LocationUpdateListener listener) {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy);
        // true limits the choice to enabled providers, so null means none is on.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            listener.onUpdateComplete(false, null);
            return;
        }
        // Needs a location permission, or this throws SecurityException. The fix arrives on the
        // main thread and is sent from there.
        locationManager.requestSingleUpdate(provider,
                location -> new RalnevanLocation(this.context).updateLocation(location, listener),
                Looper.getMainLooper());
    }

    /**
     * Starts the repeating alarm that fetches and sends a fix each time it fires.
     */
    public static void startRepetitiveUpdates(final Context context) {
        // DateUtil is the listener. Wake-up and enQueue both true make the first run immediate,
        // then one every 15 minutes.
        WakefulIntentService.scheduleAlarmsWithJsonExtra(new DateUtil(), context, true, true, null);
    }
}
