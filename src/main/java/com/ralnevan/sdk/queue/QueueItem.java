package com.ralnevan.sdk.queue;

/**
 * A row of a task queue: the listener that runs the task and the task's JSON.
 */
public class QueueItem {

    private final int id;
    private final String listenerName;
    private final String json;

    /**
     * id is the row's _id, listenerName its task column, and json its extra column, which may be
     * null.
     */
    public QueueItem(final int id, final String listenerName, final String json) {
        this.id = id;
        this.listenerName = listenerName;
        this.json = json;
    }

    public String getListenerName() {
        return this.listenerName;
    }

    public String getJson() {
        return this.json;
    }
}
