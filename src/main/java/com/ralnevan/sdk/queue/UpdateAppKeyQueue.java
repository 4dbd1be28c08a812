package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.database.TaskQueueStore;

/**
 * The queue of app key changes waiting to reach the server.
 */
public class UpdateAppKeyQueue extends TaskQueue {

    public UpdateAppKeyQueue(Context context) {
        super(context);
    }

    @Override
    TaskQueueStore createQueueStore(Context context) {
        return new TaskQueueStore(context) {
            @Override
            public String getTableName() {
                // Must be a fixed identifier, since it is concatenated into SQL. Every instance
                // shares this one table.
                return "appkey_queue";
            }
        };
    }
}
