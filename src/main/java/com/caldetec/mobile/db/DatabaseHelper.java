/*
 * Defines the local SQLite schema: one table of self-selected entries keyed by name and one table
 * of read message ids.
 */
package com.caldetec.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "TESTSQLITE", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS T_SELF_SELECT (name String PRIMARY KEY,symbol String,groupId integer,positions integer)");
        db.execSQL("create table IF NOT EXISTS T_MESSAGE_READ (messageId String PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops both tables and rebuilds them, so all saved selections and
        // read marks are lost.
        db.execSQL("DROP TABLE IF EXISTS T_SELF_SELECT");
        db.execSQL("DROP TABLE IF EXISTS T_MESSAGE_READ");
        onCreate(db);
    }
}
