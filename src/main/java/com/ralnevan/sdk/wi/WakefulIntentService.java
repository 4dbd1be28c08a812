package com.ralnevan.sdk.wi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ralnevan.sdk.common.RalnevanLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules one repeating alarm per listener, and when it fires runs the listener's work on this
 * service's worker thread under a wake lock. The alarm repeats until it is cancelled.
 */
public class WakefulIntentService extends IntentService {

    /**
     * Time between two runs of an alarm, and before the first run of a retry.
     */
    static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public WakefulIntentService() {
        super("WakefulIntentService");
    }

    /**
     * Sets the listener's alarm, replacing the one it had.
     * 
     * @param wakeUp
     *            : <code>true</code> to wake the device up for it.
     * @param enQueue
     *            : <code>true</code> for a task just queued, which runs at once;
     *            <code>false</code> for a retry, which runs after the interval.
     * @param json
     *            : handed to the listener when the alarm fires; may be null.
     */
    public static void scheduleAlarmsWithJsonExtra(WakefulListener listener, Context context, boolean wakeUp,
            boolean enQueue, JSONObject json) {
        // PendingIntents match by action and component, not extras, so each listener class has one
        // alarm. A new call replaces it, and FLAG_UPDATE_CURRENT swaps in the new json.
        Intent intent = alarmIntent(listener, context);
        if (json != null) {
            intent.putExtra("json", json.toString());
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With enQueue false the first run comes at now plus 900000 ms. Since API 19 repeating
        // alarms are inexact, so runs may drift.
        alarmManager.setRepeating(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC,
                System.currentTimeMillis() + (enQueue ? 0 : INTERVAL), INTERVAL,
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static void cancelAlarms(WakefulListener listener, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilt without the json extra; it still matches the scheduled intent, because extras
        // are not compared.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, alarmIntent(listener, context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static Intent alarmIntent(WakefulListener listener, Context context) {
        return new Intent(context, AlarmReceiver.class).setAction(listener.getClass().getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ralnevan:alarm");
        // Released in finally, so a listener that throws still frees the lock. A json extra that
        // is not valid JSON is logged, and the listener does not run.
        lock.acquire();
        try {
            String json = intent.getStringExtra("json");
            AlarmReceiver.getListener(intent.getAction()).doWakefulWork(getApplicationContext(),
                    json == null ? null : new JSONObject(json));
        } catch (JSONException e) {
            RalnevanLog.logError();
        } finally {
            lock.release();
        }
    }
}
