package com.ralnevan.sdk.common;

import java.util.concurrent.Executors;

/**
 * Logging hooks of the Ralnevan SDK. The methods currently produce no output.
 * 
 */
public final class RalnevanLog {

    static {
        // This creates an executor that is never kept or used; it runs once when the class loads.
        Executors.newSingleThreadExecutor();
    }

    /**
     * List of possible events combination that can be reported.
     */
    public static enum EventType {
        RALNEVAN_REG, RALNEVAN_REG_UPDATE, RALNEVAN_LOC_UPDATE, RALNEVAN_SEND_METRICS, RALNEVAN_ADD_METRICS, APP_FIRST_OPEN, DEVICE_BOOT_COMPLETE, C2DM_REG, C2DM_ERROR, C2DM_MSG;

    }

    public static void logStart() {

    }

    public static void logEnd() {

    }

    /**
     * All log hooks are empty, so nothing is output.
     */
    public static void logDebug() {
    }

    public static void logTrace() {
    }

    public static void logError() {
    }

    public static void logWarning() {
    }

    /**
     * Logs an event.
     * 
     * @param eventType
     *            type of the event
     * @param caller
     *            the class name of the code that is logging the event
     * @param message
     *            the message to associate with the event
     */
    public static void logEvent(EventType eventType, String caller,
            String message) {
    }
}
