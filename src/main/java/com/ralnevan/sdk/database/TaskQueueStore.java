package com.ralnevan.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.sdk.queue.QueueItem;

/**
 * A first-in, first-out queue of tasks stored in its own database table.
 */

public abstract class TaskQueueStore {

    private Context context;

    /**
     * The create runs on every construction; "if not exists" makes that harmless when many
     * instances share one table.
     */
    protected TaskQueueStore(Context context) {
        this.context = context;
        SQLiteDatabase db = DatabaseManager.getDatabase(this.context);
        // The table name is concatenated into SQL, so getTableName must return a fixed, valid
        // identifier; getTableName is called from this constructor, before subclass fields are
        // initialised.
        db.execSQL("create table if not exists " + this.getTableName() + " (" + "_id"
                + " integer primary key autoincrement , " + "task" + " text not null, " + "extra" + " text );");
    }

    /**
     * Subclasses each name their own table, so several queues can share the one database.
     */
    public abstract String getTableName();

    /**
     * Adds a task to the end of the queue.
     */
    public final void add(final String task, final String extra) {
        // The task column is "not null": a null task makes SQLiteDatabase.insert fail, and it
        // returns -1 instead of throwing.
        ContentValues values = new ContentValues();
        values.put("task", task);
        values.put("extra", extra);

        SQLiteDatabase db = DatabaseManager.getDatabase(this.context);
        db.insert(getTableName(), null, values);
    }

    /**
     * Loads every row just to count them; cost grows with queue size.
     */
    public final int count() {
        SQLiteDatabase db = DatabaseManager.getDatabase(context);
        Cursor ret = db.rawQuery("select * from " + getTableName(), null);
        final int count = ret.getCount();
        ret.close();
        return count;
    }

    /**
     * Fetches the item from the top of the queue.
     * 
     * @return {@link QueueItem} for the oldest item in the database or null when no item is found.
     */
    public final QueueItem peek() {
        SQLiteDatabase db = DatabaseManager.getDatabase(this.context);

        // FIFO order relies on autoincrement _id: the smallest _id is the oldest item. On an empty
        // table min(_id) is NULL, no row matches, and peek returns null.
        Cursor ret = db.query(true, getTableName(), new String[] { "_id", "task", "extra" },
                " _id = (select min(_id) FROM " + getTableName() + ");", null, null, null, null, null);

        QueueItem item = null;
        if (ret.moveToFirst()) {
            // Columns come back in the order asked: 0 is _id, 1 is task, 2 is extra, which may be
            // null.
            item = new QueueItem(ret.getInt(0), ret.getString(1), ret.getString(2));
        }
        // Closed before returning; the QueueItem holds plain values and does not depend on the
        // cursor.
        ret.close();

        return item;
    }

    /**
     * Removes the oldest item from this queue.
     */
    public final void remove() {
        SQLiteDatabase db = DatabaseManager.getDatabase(context);
        // Deletes the same row peek returns, so callers should peek, process, then remove. Two
        // consumers can both peek the same item before either removes it, and on an empty queue
        // nothing is deleted.
        db.delete(getTableName(), " _id = (select min(_id) FROM " + getTableName() + ");", null);
    }

}
