package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.MetricsSender;

import java.util.Calendar;

/**
 * Runs on every start: records the open, with the time of the open before it as the metric's
 * value, and sends the pending metrics.
 */
class SdkStartupTask implements Runnable {

    private final Context context;

    SdkStartupTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Read before writeLastOpen below, or the value would be this open's own time. On the
        // first start it is null, and the metric has no value.
        Calendar lastOpen = RalnevanSDK.readLastOpen(this.context);
        MetricsSender.storeMetric(this.context, MetricAction.APP_OPENED,
                lastOpen == null ? null : DateUtil.to(lastOpen.getTime()));
        RalnevanSDK.writeLastOpen(this.context, Calendar.getInstance());
        MetricsSender.sendPendingMetrics(this.context);
    }
}
