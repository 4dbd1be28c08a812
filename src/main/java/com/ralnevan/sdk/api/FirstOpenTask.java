/*
 * Registers the app: posts its app key, sender id and SDK version, keeps the xid the reply
 * carries, then starts repetitive location updates if they were turned on and sends the metrics
 * stored so far.
 */
package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.common.HttpResponse;
import com.ralnevan.sdk.common.RalnevanLog;
import com.ralnevan.sdk.location.LocationFetcher;
import com.ralnevan.sdk.metrics.MetricsSender;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once, on the first start: registers the app with the server, which assigns the xid key.
 */
class FirstOpenTask implements Runnable {

    private final Context context;

    FirstOpenTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("appKey", SdkPrefs.getAppKey(this.context));
            json.put("senderId", SdkPrefs.getSenderId(this.context));
            json.put("sdkVersion", RalnevanSDK.getSdkVerNumber());
            HttpResponse httpResponse = DateUtil.post(RalnevanSDK.SERVER_URL + "registration", json.toString());
            // Success is read from the body's status field, in any case, not from the HTTP code; a
            // reply without that field yields an empty string and counts as failure, leaving no
            // xid stored.
            if (!httpResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                RalnevanLog.logError();
                return;
            }
            // Stored before the steps below so they find the key; a body without xid throws
            // JSONException, which the catch logs.
            SdkPrefs.setXidKey(this.context, new JSONObject(httpResponse.getBody()).getString("xid"));
            RalnevanLog.logEvent(RalnevanLog.EventType.RALNEVAN_REG, "FirstOpenTask", httpResponse.getBody());

            // enabled before registration: start them now
            if (SdkPrefs.isRepetitiveLocUpdateEnabled(this.context)) {
                LocationFetcher.startRepetitiveUpdates(this.context);
            }
            // metrics stored while there was no xid key yet
            MetricsSender.sendPendingMetrics(this.context);
        } catch (IOException | JSONException e) {
            RalnevanLog.logError();
        }
    }
}
