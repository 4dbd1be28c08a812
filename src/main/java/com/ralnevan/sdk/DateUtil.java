/*
 * Holds the SDK's shared helpers: text conversion of dates in one fixed pattern, string reads and
 * writes in the SDK's preferences file, and a JSON POST that returns status and body. As a wakeful
 * listener, an instance is what the repeating location alarm builds by class name and runs each
 * time it fires, asking for one coarse fix that is then fetched and sent.
 */
package com.ralnevan.sdk;

import android.content.Context;
import android.location.Criteria;

import com.ralnevan.sdk.common.HttpResponse;
import com.ralnevan.sdk.location.LocationFetcher;
import com.ralnevan.sdk.wi.WakefulListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Dates in the SDK's text form, stored strings, and the HTTP post to the Ralnevan server. As a
 * <code>WakefulListener</code> it is the repetitive location update: each time its alarm fires
 * it fetches a fix and sends it.
 */
public class DateUtil implements WakefulListener {

    /**
     * Fixed pattern with a 24-hour clock; with Locale.US the digits stay ASCII whatever the device
     * language, so to and toCalendar read back what they write, to the second: milliseconds are
     * lost.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static void write(final Context context, final String key, final String value) {
        SdkPrefs.prefs(context).edit().putString(key, value).apply();
    }

    public static String read(final Context context, final String key, final String defaultValue) {
        return SdkPrefs.prefs(context).getString(key, defaultValue);
    }

    public static String to(final Date date) {
        // A new formatter per call, so no SimpleDateFormat instance is shared across threads.
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public static Calendar toCalendar(final String text) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Parses in the default time zone and throws ParseException when the start of the text
        // doesn't match the pattern.
        calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text));
        return calendar;
    }

    /**
     * Text form of a stats table timestamp.
     */
    public static String formatDate(final Date date) {
        return to(date);
    }

    public static Date parseDate(final String text) throws ParseException {
        return toCalendar(text).getTime();
    }

    /**
     * Posts a JSON body and returns the server's status code and body, error bodies included.
     */
    public static HttpResponse post(final String url, final String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();

            int statusCode = connection.getResponseCode();
            // Codes of 400 and up have their body on the error stream, which may be null, hence
            // the check below.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Copies 4096 bytes at a time until read reports the end.
                for (int n; (n = in.read(buffer)) > 0;) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(statusCode, body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void doWakefulWork(final Context context, final JSONObject json) {
        new LocationFetcher(context).updateLocation(Criteria.ACCURACY_COARSE, (success, location) -> {
        });
    }
}
