/*
 * Gives callers one shared SQLite file named "data" through a helper that is created lazily. On
 * first creation, the helper makes the notifs and stats tables. When an older version is found, it
 * drops both tables and recreates them, which discards their rows. Tables that other code creates
 * in the same file are not touched by that upgrade.
 */
package com.ralnevan.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.sdk.common.RalnevanLog;

public final class DatabaseManager {

    /**
     * Created on the first getHelper call and then reused, whatever context later calls pass.
     */
    private static DatabaseHelper helper = null;

    static final class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Raising this value runs onUpgrade on existing databases, which wipes notifs and stats.
         */
        static final int DATABASE_VERSION = 2;

        DatabaseHelper(final Context c) {
            super(c, "data", null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(final SQLiteDatabase db) {
            // mid is unique and not null, so inserting a row with an existing mid fails.
            db.execSQL("create table if not exists notifs (_id integer primary key autoincrement, actionData text, actionLabel text, actionType text, content text,date text, subject text, ruleLat text, ruleLon text, mid text unique not null,expirationDate text);");
            db.execSQL("create table if not exists stats (_id integer primary key autoincrement, action text not null, value text, timestamp text);");

        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            RalnevanLog.logTrace();
            db.execSQL("DROP TABLE IF EXISTS notifs");
            db.execSQL("DROP TABLE IF EXISTS stats");
            onCreate(db);
        }
    }

    /**
     * Returns the singleton instance of DatabaseHelper.
     */
    private static synchronized DatabaseHelper getHelper(final Context context) {
        // synchronized makes this check and the creation atomic, so two threads cannot build two
        // helpers.
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        return helper;
    }

    /**
     * Returns a writable database instance.
     */
    public static SQLiteDatabase getDatabase(final Context context) {
        DatabaseHelper db = getHelper(context);
        return db.getWritableDatabase();
    }
}
