/*
 * Plain holder of one stored metric; every field stays null until set, and the getter hands back
 * the held Date itself.
 */
package com.ralnevan.sdk.metrics;

import java.util.Date;

/**
 * One stored metric: its action code, value and the time it was stored.
 */
public class Metric {

    private String action;
    private String value;
    private Date timeStamp;

    public String getAction() {
        return this.action;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public Date getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimestamp(final long timeStamp) {
        // Takes milliseconds since the epoch: 0 gives the epoch's first instant.
        this.timeStamp = new Date(timeStamp);
    }
}
