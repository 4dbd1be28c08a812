package com.ralnevan.sdk.api;

import android.content.Context;
import android.location.Location;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.location.LocationFetcher;
import com.ralnevan.sdk.wi.WakefulIntentService;

/**
 * Methods that could be used to enable , disable and update the location
 * information in Ralnevan's server.
 * 
 */
public class RalnevanLocation {

    // application's Context
    Context context;
    // LocationFetcher.
    LocationFetcher locationFetcher;

    /**
     * Constructor of RalnevanLocation.
     * 
     * @param context
     *            : application context.
     */
    public RalnevanLocation(final Context context) {
        // The fetcher is built once per instance and reused by every updateLocation(int, ...)
        // call.
        this.context = context;
        this.locationFetcher = new LocationFetcher(context);
    }

    /**
     * Checks is Ralnevan repetitive updating is enabled/disabled.
     * 
     * @param context
     *            : application context.
     * @return <code>true</code> if enabled, <code>false</code> otherwise.
     */
    public static boolean isRepetitiveLocUpdateEnabled(final Context context) {
        return SdkPrefs.isRepetitiveLocUpdateEnabled(context);
    }

    /**
     * EnableRepetitiveLocUpdate method, used for configuring the perioidic
     * checks of the location conditions.
     * 
     * @param context
     *            : application Context
     */
    public static void enableRepetitiveLocUpdate(final Context context) {
        // only if already registrered, otherwise will register at the start
        String xidKey = SdkPrefs.getXidKey(context);
        // Repetitive updates start here only once an xid key exists; before registration only the
        // preference is set, so the start-up path can act on it.
        if (xidKey != null) {
            // Skipping the start when the flag is already on keeps a second call from starting a
            // second round of repetitive updates.
            if (!SdkPrefs.isRepetitiveLocUpdateEnabled(context)) {
                LocationFetcher.startRepetitiveUpdates(context);
            }
        }
        // The flag is written last and in every case, so the check above still sees the value from
        // before this call.
        SdkPrefs.setRepetitiveLocUpdate(true, context);
    }

    /**
     * Disables the repetitive updating of Ralnevan's server
     * 
     * @param context
     *            : application Context
     */
    public static void disableRepetitiveLocUpdate(final Context context) {
        // Alarms are cancelled only when the stored flag says updates are on; a disable while
        // already off only rewrites the flag.
        if (SdkPrefs.isRepetitiveLocUpdateEnabled(context)) {
            WakefulIntentService.cancelAlarms(new DateUtil(), context);
        }
        // Written after the cancel, because the cancel is decided by reading this same preference.
        SdkPrefs.setRepetitiveLocUpdate(false, context);
    }

    /**
     * This method fetches location and updates Ralnevan's backend.
     * 
     * @param accuracy
     *            : desires location accuracy
     * @param listener
     *            : Location update callback
     */
    public void updateLocation(final int accuracy,
            final LocationUpdateListener listener) {
        this.locationFetcher.updateLocation(accuracy, listener);
    }

    /**
     * This method updates the Ralnevan's server with the Location information
     * specified.
     * 
     * @param location
     *            : location passed fro the call back of regular Andoird
     *            location listener.
     * @param listener
     *            : listener callback
     */
    public void updateLocation(final Location location,
            final LocationUpdateListener listener) {
        // The upload runs on a new thread, so this call returns at once and the result comes only
        // through the listener.
        LocationUpdateTask task = new LocationUpdateTask(this, location,
                listener);
        Thread thread = new Thread(task);
        thread.start();

    }

    /**
     * Callback invoked after calling <code>updateLocation</code> . This gives a
     * success as well as location information.
     */
    public interface LocationUpdateListener {

        /**
         * Callback invoked after calling <code>updateLocation</code>.
         * 
         * @param success
         *            <code>true</code> if successful and <code>false</code>
         *            otherwise.
         * @param location
         *            location of the user.
         */
        public void onUpdateComplete(boolean success, Location location);
    }

}
