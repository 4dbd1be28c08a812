/*
 * Covers the UPDATE_APPKEY task queue: addTask stores the key as a row of appkey_queue, and one
 * alarm is set for the head row only. When the alarm fires the key is sent. Success deletes the
 * row, stores the key locally and sets an alarm for the next row. A refusal keeps the row and the
 * alarm and marks the listener failed.
 */
package com.ralnevan.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.ralnevan.sdk.SdkPrefs;
import com.ralnevan.sdk.ServerTestBase;
import com.ralnevan.sdk.database.DatabaseManager;
import com.ralnevan.sdk.queue.UpdateAppKeyQueue;

import org.json.JSONObject;
import org.junit.Test;

public class UpdateAppKeyTaskTest extends ServerTestBase {

    private int queued() {
        new UpdateAppKeyQueue(context);
        Cursor cursor = DatabaseManager.getDatabase(context).rawQuery("select * from appkey_queue", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private String alarmKey() throws Exception {
        // The alarm's intent carries the task as JSON in the json extra; its appKey shows which
        // key will be sent.
        String json = shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra("json");
        return new JSONObject(json).getString("appKey");
    }

    @Test
    public void queuedAppKeyIsSentWhenItsAlarmFires() throws Exception {
        String xid = register();
        RalnevanSDK.addTask(context, "UPDATE_APPKEY", "NEW_KEY");
        waitFor("alarm", () -> alarms().size() == 1);
        assertEquals(1, queued());

        fireNextAlarm();
        waitFor("queue emptied", () -> queued() == 0);
        assertEquals("NEW_KEY", RalnevanSDK.getAppKey(context));
        assertEquals("NEW_KEY", server.device(xid).getString("appKey"));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void secondTaskIsScheduledOnlyAfterTheFirstSucceeds() throws Exception {
        String xid = register();
        RalnevanSDK.addTask(context, "UPDATE_APPKEY", "KEY_1");
        waitFor("first alarm", () -> alarms().size() == 1);
        RalnevanSDK.addTask(context, "UPDATE_APPKEY", "KEY_2");
        waitFor("second task queued", () -> queued() == 2);
        // Two tasks but one alarm, and it is for KEY_1, the head.
        assertEquals(1, alarms().size());
        assertEquals("KEY_1", alarmKey());

        fireNextAlarm();
        waitFor("first sent", () -> queued() == 1);
        assertEquals("KEY_1", server.device(xid).getString("appKey"));
        // KEY_1's row is gone and the new alarm carries KEY_2.
        assertEquals("KEY_2", alarmKey());

        fireNextAlarm();
        waitFor("second sent", () -> queued() == 0);
        assertEquals("KEY_2", RalnevanSDK.getAppKey(context));
    }

    @Test
    public void refusedTaskStaysAtTheHeadMarkedFailedUntilALaterSuccess() throws Exception {
        String xid = register();
        // Never passed to the task, yet isFailed turns true, so the flag is kept outside this
        // instance and read through context.
        UpdateAppKeyTask.Listener listener = new UpdateAppKeyTask.Listener();
        SdkPrefs.setXidKey(context, "unknown-xid");
        RalnevanSDK.addTask(context, "UPDATE_APPKEY", "NEW_KEY");
        waitFor("alarm", () -> alarms().size() == 1);

        fireNextAlarm();
        waitFor("failure", () -> listener.isFailed(context));
        // Row and alarm remain, and the local app key keeps APP_KEY.
        assertEquals(1, queued());
        assertEquals(1, alarms().size());
        assertEquals("APP_KEY", RalnevanSDK.getAppKey(context));

        // With the real xid back, the same row succeeds on the next firing and the failed flag
        // clears.
        SdkPrefs.setXidKey(context, xid);
        fireNextAlarm();
        waitFor("queue emptied", () -> queued() == 0);
        assertFalse(listener.isFailed(context));
        assertEquals("NEW_KEY", server.device(xid).getString("appKey"));
    }

    @Test
    public void otherTaskIdDoesNothing() {
        // Any other task id returns null, queues nothing and sets no alarm.
        assertNull(RalnevanSDK.addTask(context, "OTHER_TASK", "NEW_KEY"));
        assertEquals(0, queued());
        assertTrue(alarms().isEmpty());
    }
}
