package com.ralnevan.sdk.wi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that <code>WakefulIntentService</code> schedules and hands them to it.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is the listener's class name; putExtras carries the "json" extra across.
        context.startService(new Intent(context, WakefulIntentService.class).setAction(intent.getAction())
                .putExtras(intent));
    }

    /**
     * @return a new instance of the listener class named.
     */
    public static WakefulListener getListener(String className) {
        try {
            // Needs a public no-argument constructor. A class that is not a WakefulListener throws
            // ClassCastException instead.
            return (WakefulListener) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No wakeful listener " + className, e);
        }
    }
}
