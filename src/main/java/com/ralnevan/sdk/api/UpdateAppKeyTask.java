package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.queue.UpdateAppKeyQueue;
import com.ralnevan.sdk.wi.WakefulListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Queues a change of the app key; the queue's alarm sends it to the server.
 */
class UpdateAppKeyTask implements Runnable {

    private final Context context;
    private final Object input;

    UpdateAppKeyTask(final Context context, final Object input) {
        this.context = context;
        this.input = input;
    }

    @Override
    public void run() {
        HashMap<String, Object> stats = new HashMap<String, Object>();
        stats.put("appKey", this.input);
        new UpdateAppKeyQueue(this.context).addTask(new Listener(), stats);
    }

    /**
     * Sends the queued key when the alarm fires; the key is stored once the server took it.
     */
    public static class Listener implements WakefulListener {

        @Override
        public void doWakefulWork(final Context context, final JSONObject json) {
            UpdateAppKeyQueue queue = new UpdateAppKeyQueue(context);
            if (RalnevanSDK.send(context, "appkey/user/", json)) {
                // Stored only after the server took it. optString gives "" when the JSON has no
                // "appKey".
                SdkPrefs.setAppKey(context, json.optString("appKey"));
                queue.onTaskSucceeded();
            } else {
                queue.onTaskFailed();
            }
        }
    }
}
