package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.common.HttpResponse;
import com.ralnevan.sdk.common.RalnevanLog;
import com.ralnevan.sdk.metrics.MetricAction;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * This is the hub/factory class for the public API of the Ralnevan SDK library.
 * One use this to activate and do general set up for the SDK. See javadoc of
 * each public method to know more about what they do.
 * 
 */
public final class RalnevanSDK {

    /**
     * Base of the Ralnevan server's API.
     */
    static final String SERVER_URL = "https://sdk.api.push-service.example/2.0/";

    /**
     * Hide default constructor
     */
    private RalnevanSDK() {
    }

    /**
     * Startup the SDK. This is required to be called only otnce at startup
     * (e.g. from the onCreate of your application). On the first-ever start up
     * the app key and sender id are saved and the first open task is started.
     * Every start up then runs the start up task.
     * 
     * @param context
     *            : Application's Context
     * @param appKey
     *            : key of your application as registered in the Ralnevan portal
     * @param senderId
     *            : senderId provided to you by C2DM registration. This
     *            registration is specific to your application
     */
    public synchronized static void start(final Context context,
            final String appKey, final String senderId) {

        // The arguments are checked before any preference is written, so a bad call never marks
        // the first start as done.
        if ((appKey == null) || appKey.length() == 0) {
            throw new IllegalArgumentException("App Key should not be null or empty.");
        }

        if ((senderId == null) || senderId.length() == 0) {
            throw new IllegalArgumentException("Sender Id should not be null or empty.");
        }

        if (context == null) {
            throw new IllegalArgumentException("Context should not be null.");
        }

        // do these once
        if (SdkPrefs.isFirstStart(context)) {
            RalnevanLog.logDebug();
            RalnevanLog.logEnd();

            SdkPrefs.setAppKey(context, appKey);
            SdkPrefs.setSenderId(context, senderId);
            // The first-start flag is cleared before FirstOpenTask runs; if that task fails, it is
            // not run again on the next start.
            SdkPrefs.setFirstStart(context, false);

            // FirstOpenTask runs on its own thread, with no ordering against the start-up task
            // below.
            final Thread thread = new Thread(new FirstOpenTask(context));
            thread.start();
        }

        // The start-up task runs on every call to start, including the first one.
        final Thread startUpTask = new Thread(new SdkStartupTask(context));
        startUpTask.start();
    }

    /**
     * Stores the time the application was last opened.
     * 
     * @param context
     *            : application's Context
     * @param calendar
     *            : time to store
     */
    static void writeLastOpen(final Context context, final Calendar calendar) {
        DateUtil.write(context, "appLastOpen", DateUtil.to(calendar.getTime()));
    }

    /**
     * Gets the stored value for the 'last time the application was opened'.
     * When no value was stored yet, the epoch is returned.
     * 
     * @param context
     *            : application's Context
     * @return Return Date when application was last recorded opened, or null
     *         if the stored value cannot be parsed.
     */
    /* friendly */
    static Calendar readLastOpen(final Context context) {
        // With nothing stored, the epoch (new Date(0)) is the default, so callers get a Calendar
        // and not null. Null comes only from a stored value that fails to parse.
        try {
            return DateUtil.toCalendar(DateUtil.read(context, "appLastOpen",
                    DateUtil.to(new Date(0))));
        } catch (ParseException e) {
            // having bad time format, just return null
            return null;
        }

    }

    /**
     * Add Metrics to the metrics to be sent the ralnevan server.
     * 
     * @param context
     *            : application context.
     * @param metricAction
     *            : metric action/tuype for which metric needs to be added.
     * @param metricValue
     *            : value of the metric to be added. There are some defined
     *            metricAction and metricValue. Please see the javadoc for
     *            StatsDao.
     */
    public static void addMetric(final Context context,
            final MetricAction metricAction, final String metricValue) {
        // The metric is handled on a background thread; this method returns before it is stored.
        final Thread statsSenderThread = new Thread(new AddMetricTask(context,
                metricAction, metricValue));
        statsSenderThread.start();
    }

    /**
     * Ralnevan insights API. This API is to be used by customers to give tags in
     * the Ralnevan's system to give them customized or targeted message. Tag is
     * simply an arbitrary string.
     * 
     * @param context
     *            : application context.
     * @param tag
     *            : arbitrary string to be tagged.
     */
    public static void addTag(final Context context, final String tag) {
        // Tagging runs on its own thread; nothing tells the caller whether it succeeded.
        Thread thread = new Thread(new AddTagTask(tag, context));
        thread.start();
    }

    /**
     * Ralnevan insights API. This API is to be used by customers to remove a tag
     * given before in the Ralnevan's system.
     * 
     * @param context
     *            : application context.
     * @param tag
     *            : arbitrary string to be untagged.
     */
    public static void unTag(final Context context, final String tag) {
        Thread thread = new Thread(new RemoveTagTask(tag, context));
        thread.start();
    }

    /**
     * API to get the app key used.
     * 
     * @param context
     *            : application context
     * @return : App key for the application as assigned by the Ralnevan.
     */
    public static String getAppKey(final Context context) {
        return SdkPrefs.getAppKey(context);
    }

    /**
     * Gets the notification icon.
     * 
     * @param context
     *            : application's context.
     * @return Integer representing the notification icon.
     */
    public static int getNotifIcon(final Context context) {
        return SdkPrefs.getNotifIcon(context);
    }

    /**
     * Gets the sdk version number.
     * 
     * @return the sdk version number as string
     */
    public static String getSdkVerNumber() {
        // The version is a fixed string, not read from the package.
        return "2.0.05.05";
    }

    /**
     * Gets the Ralnevan key.
     * 
     * @param context
     *            : application context
     * @return ralnevan key as assigned by the Ralnevan server. Returns null if
     *         registartion is not yet done.
     */
    public static String getXidKey(final Context context) {
        return SdkPrefs.getXidKey(context);
    }

    /**
     * Disables notifications.
     * 
     * @param context
     *            : application's context.
     */
    public static void disableNotification(final Context context) {
        SdkPrefs.setNotificationEnabled(context, false);
    }

    /**
     * Enables notification.
     * 
     * @param context
     *            : application's context.
     */
    public static void enableNotification(final Context context) {
        SdkPrefs.setNotificationEnabled(context, true);
    }

    /**
     * Gets status of notifications.
     * 
     * @param context
     *            : application's context.
     * @return <code>true</code> if enabled and <code>false</code> otherwise.
     */
    public static boolean isNotificationEnabled(final Context context) {
        return SdkPrefs.isNotificationEnabled(context);
    }

    /**
     * Set the small icon for notifications.
     * @param notifIcon
     *            : resource id of the drawable image.
     * @param context
     *            : application Context.
     */
    public static void setNotificationIcon(final int notifIcon,
            final Context context) {
        SdkPrefs.setNotifIcon(notifIcon, context);

    }

    /**
     * Add a Task to the queue.
     * 
     * @param context
     *            : application context.
     * @param taskId
     *            : the taskId to be added must be predefined in single place.
     * @param input
     *            : the input for the task, could be null.
     * @return : always null.
     */
    public static Object addTask(Context context, String taskId, Object input) {
        // Only "UPDATE_APPKEY" has any effect; any other id is ignored. A null taskId throws a
        // NullPointerException.
        if (taskId.equals("UPDATE_APPKEY")) {
            Thread thread = new Thread(new UpdateAppKeyTask(context, input));
            thread.start();
        }
        return null;
    }

    /**
     * Posts a JSON body to the server path for this app's xid key.
     * 
     * @return <code>true</code> when the server took it.
     */
    static boolean send(final Context context, final String path, final JSONObject json) {
        try {
            HttpResponse httpResponse = DateUtil.post(SERVER_URL + path + SdkPrefs.getXidKey(context),
                    json.toString());
            return (httpResponse.getStatusCode() == 204)
                    || httpResponse.getStatus().equalsIgnoreCase("SUCCESS");
        } catch (IOException e) {
            RalnevanLog.logError();
            return false;
        }
    }

}
