/*
 * Defers storing one metric through MetricsSender to whichever thread runs this task; it holds the
 * context, action and value given and passes them on unchanged, so a null value reaches the store
 * as null.
 */
package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.MetricsSender;

/**
 * Stores a metric until the next sending.
 */
class AddMetricTask implements Runnable {

    private final Context context;
    private final MetricAction metricAction;
    private final String metricValue;

    AddMetricTask(final Context context, final MetricAction metricAction, final String metricValue) {
        this.context = context;
        this.metricAction = metricAction;
        this.metricValue = metricValue;
    }

    @Override
    public void run() {
        MetricsSender.storeMetric(this.context, this.metricAction, this.metricValue);
    }
}
