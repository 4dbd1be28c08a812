package com.ralnevan.sdk.metrics;

/**
 * Used for ralnevan metric types.
 *
 */
public enum MetricAction {

    /**
     * XTFY system app launch metric
     */
    APP_OPENED("AO"),
    /**
     * XTFY system notification click metric
     */
    SN_CLICKED("NSCK"),
    /**
     * XTFY system notification receive (status bar) metric
     */
    SN_ACK("NSAK"),
    /**
     * XTFY system notification display metric
     */
    SN_DISP("NSDI"),
    /**
     * XTFY rich message click metric
     */
    RN_INBOX_CLICKED("NRIC"),
    /**
     * XTFY rich message delete metric
     */
    RN_DELETED("NRDE"),
    /**
     * XTFY rich message display metric
     */
    NOTIF_DISP("NRDI"),
    /**
     * XTFY rich message action taken metric
     */
    NOTIF_RICH_ACTION("NRA"),
    /**
     * XTFY rich message share metric
     */
    NOTIF_RICH_SHARED("NRS"),
    /**
     * XTFY rich message map show metric
     */
    NOTIF_RICH_MAP("NRM");

    /**
     * This short code is the action value that is stored and sent; APP_OPENED is sent as "AO".
     */
    private String metricName;

    /**
     * The codes are part of the payload to the server and of the stored rows, so changing a code
     * changes what is recorded.
     */
    MetricAction(String metricName) {
        this.metricName = metricName;
    }

    public final String getMetricName() {
        return this.metricName;
    }

}
