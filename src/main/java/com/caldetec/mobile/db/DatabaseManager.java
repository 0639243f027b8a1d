/*
 * Stores and reloads self-selected entries and read message ids through DatabaseHelper. Each
 * public method opens a new writable database, works inside one transaction and closes the
 * database again, so callers make no open or close calls of their own. The methods are
 * synchronized on the instance, so calls on the same manager run one at a time. Exceptions are
 * printed and swallowed, and the transaction then rolls back.
 */
package com.caldetec.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetec.mobile.entity.IndexedGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    /**
     * Replaced on every openDatabase call and closed at the end of each public method, so it is
     * only usable during one such call.
     */
    public SQLiteDatabase database;
    Context context;
    DatabaseHelper helper;
    Gson gson = new Gson();

    public DatabaseManager(Context context) {
        this.context = context;
    }

    public void openDatabase(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    public void closeDatabase(Context context) {
        if (database.isOpen()) {
            database.close();//关闭数据库
        }
    }

    /**
     * 保存自选头寸
     */
    public synchronized void saveSelfSelects(List<IndexedGroup> groups) {
        // Rows are only inserted, never replaced. Insert returns -1 instead of throwing when a
        // name is already stored, so a duplicate name keeps its old row; clearSelfSelects is the
        // way to drop old entries.
        openDatabase(context);
        try {
            database.beginTransaction();
            for (int i = 0; i < groups.size(); i++) {
                IndexedGroup selfGroup = groups.get(i);
                ContentValues values = new ContentValues();
                values.put("name", selfGroup.getName());
                values.put("symbol", selfGroup.getCode());
                values.put("groupId", selfGroup.getGroup());
                values.put("positions", selfGroup.getIndex());
                database.insert("T_SELF_SELECT", null, values);
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending without setTransactionSuccessful, as after a caught exception, rolls back
            // every insert made in this call.
            database.endTransaction();
        }
        closeDatabase(context);
    }

    /**
     * 重新读取自选头寸
     */
    public synchronized List<IndexedGroup> getSelfSelects() {
        // On failure the returned list still holds whatever rows were read before the failure, and
        // it is never null.
        List<IndexedGroup> groups = new ArrayList<IndexedGroup>();
        try {
            openDatabase(context);
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM T_SELF_SELECT", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    IndexedGroup selfGroup = new IndexedGroup();
                    selfGroup.setName(cursor.getString(cursor.getColumnIndex("name")));
                    selfGroup.setCode(cursor.getString(cursor.getColumnIndex("symbol")));
                    selfGroup.setGroup(cursor.getInt(cursor.getColumnIndex("groupId")));
                    selfGroup.setIndex(cursor.getInt(cursor.getColumnIndex("positions")));
                    groups.add(selfGroup);
                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeDatabase(context);
        }
        return groups;
    }

    public synchronized void clearSelfSelects() {
        openDatabase(context);
        try {
            database.beginTransaction();
            database.delete("T_SELF_SELECT", null, null);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeDatabase(context);
        }

    }

    /**
     * Marking the same id twice leaves a single row, because the primary key makes the second
     * insert fail quietly.
     */
    public synchronized void markMessageRead(String message) {
        openDatabase(context);
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("messageId", message);
            database.insert("T_MESSAGE_READ", null, values);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        closeDatabase(context);
    }

    /**
     * The list is empty, not null, when nothing is stored or the read fails.
     */
    public synchronized List<String> getReadMessages() {
        List<String> readMessages = new ArrayList<>();
        try {
            openDatabase(context);
            database.beginTransaction();
            Cursor cursor = database.rawQuery("SELECT * FROM T_MESSAGE_READ", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String message = cursor.getString(cursor.getColumnIndex("messageId"));
                    readMessages.add(message);
                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            closeDatabase(context);
        }
        return readMessages;
    }
}
