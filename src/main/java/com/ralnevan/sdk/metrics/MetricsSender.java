package com.ralnevan.sdk.metrics;

import android.content.Context;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.common.HttpResponse;
import com.ralnevan.sdk.common.RalnevanLog;
import com.ralnevan.sdk.database.StatsDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Will send all metrics indicator to the ralnevan server
 * 
 */
public class MetricsSender {

    /**
     * Send all metrics to the server. Metrics are sent grouped (instead of 1 by
     * 1) to save roundtrip.
     *
     * @param context the application <code>Context</code>
     */
    public static void sendPendingMetrics(Context context) {

        // This lock on the class is the same one storeMetric uses, so no metric can be stored
        // between the read of pending stats and the clear below.
        synchronized (MetricsSender.class) { // since static, just need
            // be one

            RalnevanLog.logStart();

            // send stat to ralnevan server
            JSONObject payloadJSONObject = null;
            StatsDao statsHandler = new StatsDao(context);

            ArrayList<Metric> stats = StatsDao.getStats(context);

            // An empty store sends nothing and makes no HTTP call.
            if (stats.size() > 0) {
                payloadJSONObject = buildPayload(context, stats);

                if (payloadJSONObject != null) {

                    try {
                        RalnevanLog.logDebug();
                        // The xid key is added to the URL as is; before registration it may be
                        // null and become the text "null".
                        HttpResponse httpResponse = DateUtil.post(
                                "https://sdk.api.push-service.example/2.0/metrics/user/"
                                        + SdkPrefs.getXidKey(context),
                                payloadJSONObject.toString());

                        // success
                        if ((httpResponse.getStatusCode() == 204)
                                || (httpResponse.getStatus().equalsIgnoreCase("SUCCESS"))) {

                            statsHandler.clear();
                            RalnevanLog.logDebug();
                            RalnevanLog.logEvent(RalnevanLog.EventType.RALNEVAN_SEND_METRICS, "success", payloadJSONObject
                                    .toString());
                        }
                    } catch (IOException e) {
                        RalnevanLog.logError();
                        RalnevanLog.logEnd();
                    }
                }
            }
        }
    }

    /**
     * Store these metrics data locally until the next scheduled sending (call
     * <code>sendPendingMetrics</code>).
     * 
     * @param context
     *            : application's Context
     * @param metricAction
     *            the action this metric is about
     * @param payload
     *            the metric value (which will be interpreted based on the type
     *            of metric)
     * 
     */
    public static void storeMetric(Context context,
            MetricAction metricAction, String payload) {
        synchronized (MetricsSender.class) { // since static, just need
            // be one

            RalnevanLog.logStart();

            StatsDao handler = new StatsDao(context);
            // The timestamp is taken when the metric is stored, not when it is sent.
            handler.add(metricAction.getMetricName(), payload, new Date());
        }
    }

    /**
     * This method will build the payload to be sent to the server.
     * 
     * @return JSONObject the proper json object to be sent to the server, or
     *         null if it could not be built.
     * 
     *         <pre>
     * {
     *    "appKey":"YOUR-APP-KEY",
     *    "events":
     *    [
     *       {
     *          "action":"AO",
     *          "timeStamp":"2010-10-12 11:34:53",
     *          "value":"App 1st open"
     *       },
     *       {
     *          "action":"AO",
     *          "timeStamp":"2010-10-12 11:34:53",
     *          "value":"App 2nd open"
     *       }
     *    ]
     * }
     *        </pre>
     */

    private static JSONObject buildPayload(Context context,
            final ArrayList<Metric> stats) {

        JSONObject json = null;
        // Any exception during the build makes the whole payload null, and the caller then skips
        // sending and keeps the stats.
        try {
            json = new JSONObject();
            json.put("appKey", SdkPrefs.getAppKey(context));

            JSONArray jsonStatsArray = new JSONArray();

            for (Metric stat : stats) {

                JSONObject statsObj = new JSONObject();
                statsObj.put("action", stat.getAction());
                statsObj.put("value", stat.getValue());
                Date timeStamp = stat.getTimeStamp();
                // The timestamps use the same DateUtil.to format as the stored last-open time.
                statsObj.put("timeStamp", DateUtil.to(timeStamp));
                jsonStatsArray.put(statsObj);
            }

            json.put("events", jsonStatsArray);
        } catch (Exception e) {
            RalnevanLog.logError();
            json = null;
        }

        return json;
    }
}
