package com.ralnevan.sdk.wi;

import android.content.Context;

import org.json.JSONObject;

/**
 * Work that an alarm of <code>WakefulIntentService</code> runs. Implementations need a public
 * no-argument constructor: <code>AlarmReceiver.getListener</code> makes them by class name.
 */
public interface WakefulListener {

    /**
     * Runs off the main thread, under a wake lock, each time this listener's alarm fires.
     * 
     * @param json
     *            : the JSON the alarm was scheduled with, or null.
     */
    void doWakefulWork(Context context, JSONObject json);

    /**
     * One flag per implementing class, keyed by class name in the file "ralnevan_failed", so all
     * instances of a class share it.
     */
    default void markFailed(Context context) {
        context.getSharedPreferences("ralnevan_failed", Context.MODE_PRIVATE).edit()
                .putBoolean(getClass().getName(), true).apply();
    }

    default void clearFailed(Context context) {
        context.getSharedPreferences("ralnevan_failed", Context.MODE_PRIVATE).edit()
                .remove(getClass().getName()).apply();
    }

    default boolean isFailed(Context context) {
        // False until markFailed has run.
        return context.getSharedPreferences("ralnevan_failed", Context.MODE_PRIVATE)
                .getBoolean(getClass().getName(), false);
    }
}
