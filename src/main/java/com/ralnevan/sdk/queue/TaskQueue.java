package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.common.RalnevanLog;
import com.ralnevan.sdk.database.TaskQueueStore;
import com.ralnevan.sdk.wi.AlarmReceiver;
import com.ralnevan.sdk.wi.WakefulIntentService;
import com.ralnevan.sdk.wi.WakefulListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>TaskQueue</code> is abstaract class designed so that each subclass will
 * have its own <code>TaskQueue</code> in side the App.
 * <code>TaskQueue</code> is responsible to enqueue, dequeue process and execute
 * task for Wakeful listener.
 * 
 */
public abstract class TaskQueue {

    /*
     * The lock object is used by addTask(), onTaskSucceeded() and
     * onTaskFailed()
     */
    private static final Object LOCK = new Object();

    private TaskQueueStore queueStore;

    private Context context;

    /**
     * Default constructor
     * 
     * @param context
     *            : Application Context
     */
    public TaskQueue(Context context) {
        this.context = context;
        queueStore = this.createQueueStore(context);
    }

    /**
     * Create DataStore for the Queue, this is makes each sub-class have its own
     * dataStore instance.
     * 
     * @param context
     *            : Application Context
     * @return a <code>TaskQueueStore</code> instance.
     */
    abstract TaskQueueStore createQueueStore(Context context);

    /**
     * Add a Task into the Queue
     * 
     * @param listener
     *            : Wakeful listener who's handle success and failure
     * @param stats
     *            : HashMap to store info about the task. The <code>HashMap</code> should include the task
     *            info.
     */
    @SuppressWarnings("unchecked")
    public final void addTask(final WakefulListener listener, HashMap stats) {
        // LOCK is static, so adding to a queue and handling success or failure are serialized
        // across every TaskQueue subclass, not only within one queue.
        synchronized (LOCK) {

            final JSONObject json = new JSONObject(stats);

            RalnevanLog.logDebug();

            // An alarm is scheduled only when the queue was empty before this add. Otherwise the
            // task waits until the success path schedules the next head item.
            if (this.isQueueEmpty()) {
                RalnevanLog.logDebug();

                // The task is stored before the alarm is scheduled, so the head item already
                // exists when the alarm fires.
                this.storeTask(listener.getClass().getName(), json);

                this.scheduleAlarm(listener, true, json, false);

            } else {
                RalnevanLog.logDebug();
                this.storeTask(listener.getClass().getName(), json);
            }
        }
    }

    /**
     * Task succeeded and alarm stopped.
     */
    public final void onTaskSucceeded() {
        synchronized (LOCK) {

            // A new store is made for each peek, while the remove below goes through the store
            // kept in the field. An empty queue here makes peek() fail when getListenerName() is
            // called.
            TaskQueueStore iQueueStore = this.createQueueStore(this.context);
            String curListener = iQueueStore.peek().getListenerName();

            RalnevanLog.logDebug();

            WakefulListener listener = AlarmReceiver
                    .getListener(curListener);

            listener.clearFailed(this.context);

            // The current listener's alarms are cancelled before its item is removed and the next
            // head item is scheduled.
            WakefulIntentService.cancelAlarms(listener, this.context);

            // This removes the head item that was just handled. The next peek then sees the
            // following task.
            queueStore.remove();

            if (!this.isQueueEmpty()) {
                iQueueStore = this.createQueueStore(this.context);
                QueueItem item = iQueueStore.peek();
                listener = AlarmReceiver
                        .getListener(item.getListenerName());
                JSONObject json = null;
                // JSON that fails to parse is logged, and the alarm is still scheduled with a null
                // extra.
                try {
                    String jsonText = item.getJson();
                    if (jsonText != null) {
                        json = new JSONObject(jsonText);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.scheduleAlarm(listener, true, json, false);
            }

            RalnevanLog.logDebug();
        }
    }

    /**
     * private method used to determine if the queue is empty or not.
     * <code>true</code> if the queue size is <=0
     */
    private boolean isQueueEmpty() {
        int size = this.queueStore.count();
        RalnevanLog.logDebug();
        return (size <= 0);
    }

    /**
     * Store a task in the queue
     * 
     * @param listener
     *            wakefulListener for the task.
     * @param json
     *            : data for the task as JSONObject
     */
    private void storeTask(String listener, JSONObject json) {
        String jsonString = null;
        if (json != null) {
            jsonString = json.toString();
        }
        this.queueStore.add(listener, jsonString);
    }

    /**
     * Task Failed and needs to retry
     */
    public final void onTaskFailed() {

        synchronized (LOCK) {
            // Only the count is logged here. An empty queue still leads to the peek below.
            this.isQueueEmpty();

            TaskQueueStore iQueueStore = this.createQueueStore(this.context);
            QueueItem item = iQueueStore.peek();
            WakefulListener listener = AlarmReceiver
                    .getListener(item.getListenerName());
            RalnevanLog.logDebug();

            JSONObject json = null;
            try {
                String jsonText = item.getJson();
                if (jsonText != null) {
                    json = new JSONObject(jsonText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A failed task stays at the head with enqueue set to false, so a retry does not add a
            // second copy. It is marked as failed for the listener.
            this.scheduleAlarm(listener, false, json, true);
        }
    }

    /**
     * Schedule an Alarm for the Listener with the JSON extra
     * 
     * @param listener
     *            : the <code>WakefulListener</code> for the JSON .
     * @param enQueue
     *            : <code>true</code> if enqueue the task into the queue.
     * @param json
     *            : <code>JSONObject</code> contains data for the task
     * @param failed
     *            : <code>true</code> if the previous task is failed.
     */
    private void scheduleAlarm(WakefulListener listener, boolean enQueue,
            final JSONObject json, boolean failed) {
        // The listener's failure mark is either set or cleared on every scheduling, so it always
        // matches the latest outcome.
        if (failed) {
            listener.markFailed(context);
        } else {
            listener.clearFailed(context);
        }
        WakefulIntentService.scheduleAlarmsWithJsonExtra(listener, context,
                true, enQueue, json);
    }
}
