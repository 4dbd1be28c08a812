/*
 * Reads and writes each SDK setting under its own key in the private preferences file
 * "ralnevan_sdk"; the setters use apply, so later reads see the new value at once while the disk
 * write happens in the background.
 */
package com.ralnevan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in its own SharedPreferences file.
 */
public final class SdkPrefs {

    /**
     * No instances: everything is static.
     */
    private SdkPrefs() {
    }

    /**
     * Package access, so DateUtil's read and write share this file.
     */
    static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences("ralnevan_sdk", Context.MODE_PRIVATE);
    }

    public static boolean isFirstStart(final Context context) {
        // True until something stores false, so a fresh install counts as a first start.
        return prefs(context).getBoolean("firstStart", true);
    }

    public static void setFirstStart(final Context context, final boolean firstStart) {
        prefs(context).edit().putBoolean("firstStart", firstStart).apply();
    }

    public static String getAppKey(final Context context) {
        // Null until stored; the same holds for the sender id.
        return prefs(context).getString("appKey", null);
    }

    public static void setAppKey(final Context context, final String appKey) {
        prefs(context).edit().putString("appKey", appKey).apply();
    }

    public static String getSenderId(final Context context) {
        return prefs(context).getString("senderId", null);
    }

    public static void setSenderId(final Context context, final String senderId) {
        prefs(context).edit().putString("senderId", senderId).apply();
    }

    /**
     * @return the key that registration got from the server, or null before registration.
     */
    public static String getXidKey(final Context context) {
        return prefs(context).getString("xidKey", null);
    }

    public static void setXidKey(final Context context, final String xidKey) {
        prefs(context).edit().putString("xidKey", xidKey).apply();
    }

    public static int getNotifIcon(final Context context) {
        // Zero when no icon was stored.
        return prefs(context).getInt("notifIcon", 0);
    }

    /**
     * The context comes last here, as in setRepetitiveLocUpdate.
     */
    public static void setNotifIcon(final int notifIcon, final Context context) {
        prefs(context).edit().putInt("notifIcon", notifIcon).apply();
    }

    public static boolean isNotificationEnabled(final Context context) {
        // Defaults to on, while repetitive location update defaults to off.
        return prefs(context).getBoolean("notificationEnabled", true);
    }

    public static void setNotificationEnabled(final Context context, final boolean enabled) {
        prefs(context).edit().putBoolean("notificationEnabled", enabled).apply();
    }

    public static boolean isRepetitiveLocUpdateEnabled(final Context context) {
        return prefs(context).getBoolean("repetitiveLocUpdate", false);
    }

    public static void setRepetitiveLocUpdate(final boolean enabled, final Context context) {
        prefs(context).edit().putBoolean("repetitiveLocUpdate", enabled).apply();
    }
}
