/*
 * Records usage events as rows of action, value and timestamp in the stats table, and reads them
 * back as a list of Metric objects. Timestamps are written as text by DateUtil.formatDate and read
 * back with DateUtil.parseDate, so those two must stay inverse. The instance methods use the
 * context given to the constructor, while getStats is static and takes its own context.
 */
package com.ralnevan.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.sdk.DateUtil;
import com.ralnevan.sdk.metrics.Metric;

import java.util.ArrayList;
import java.util.Date;

/**
 * Data access object for Stats data.
 */

public final class StatsDao {

    private Context context;

    /**
     * Constructor.
     * 
     * @param context
     */
    public StatsDao(final Context context) {
        this.context = context;
    }

    /**
     * No ORDER BY is requested, so the metrics come back in whatever order SQLite returns the
     * rows.
     */
    public static ArrayList<Metric> getStats(final Context context) {

        Cursor cur = StatsDao.getCursorForStats(context);
        if (cur != null) {
            cur.moveToFirst();
        }
        ArrayList<Metric> metrics = new ArrayList<Metric>();

        if (cur.getCount() > 0) {
            cur.moveToFirst();

            while (!(cur.isAfterLast())) {
                Metric metric = new Metric();
                // Indexes follow the cols array: 1 is action, 2 is value and 3 is timestamp;
                // column 0, _id, is fetched but not used.
                metric.setAction(cur.getString(1));
                metric.setValue(cur.getString(2));

                Date d = null;
                try {
                    // If parsing throws, the exception is caught and the metric is still added,
                    // with its timestamp left unset.
                    d = DateUtil.parseDate(cur.getString(3));
                    metric.setTimestamp(d.getTime());
                } catch (Exception e) {
                }
                metrics.add(metric);
                cur.moveToNext();
            }
        }
        cur.close();
        return metrics;
    }

    private static Cursor getCursorForStats(final Context context) {
        SQLiteDatabase db = DatabaseManager.getDatabase(context);
        String[] cols = { "_id", "action", "value", "timestamp" };
        Cursor c = db.query("stats", cols, null, null, null, null, null);
        return c;
    }

    /**
     * Deletes all stats.
     */
    public final void clear() {
        SQLiteDatabase db = DatabaseManager.getDatabase(this.context);
        // A null where clause deletes every row in the table.
        db.delete("stats", null, null);
    }

    /**
     * Adds a stats entry to the database.
     */
    public final void add(final String action, final String value, final Date timestamp) {
        SQLiteDatabase db = DatabaseManager.getDatabase(this.context);
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("value", value);
        // Stored as text so that getStats can turn it back into a Date with DateUtil.parseDate.
        String date = DateUtil.formatDate(timestamp);
        values.put("timestamp", date);
        db.insert("stats", null, values);
    }

}
