/*
 * Stores one MessageVo as a row in the messages table of message.db. Each call builds its own
 * SQLiteOpenHelper, gets a writable database, inserts the row and closes the helper in finally, so
 * nothing stays open between calls. The table is created from SCHEMA only when the database file
 * is first made.
 */
package com.zenmen.palmchat.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmen.palmchat.AppContext;
import com.zenmen.palmchat.Vo.MessageVo;

public class MessageDatabase {

    /**
     * The columns follow MessageVo field by field; SQLite assigns _id, and is_send and is_read
     * receive the booleans as INTEGER 0 or 1.
     */
    private static final String SCHEMA = "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " mid TEXT, time INTEGER, contact_relate TEXT, to_uid TEXT, text TEXT, mime_type INTEGER,"
            + " status INTEGER, send_flag TEXT, from_uid TEXT, is_send INTEGER, is_read INTEGER,"
            + " extention TEXT, data1 TEXT, data2 TEXT)";

    public static void insertMessage(MessageVo msg) {
        // The helper takes AppContext's context, so AppContext.onCreate must have run before any
        // insert.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(AppContext.getContext(), "message.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(SCHEMA);
            }

            // The version stays 1 and this method is empty, so raising the version would leave the
            // existing table as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ContentValues values = new ContentValues();
        values.put("mid", msg.mid);
        values.put("time", msg.time);
        values.put("contact_relate", msg.contactRelate);
        values.put("to_uid", msg.to);
        values.put("text", msg.text);
        values.put("mime_type", msg.mimeType);
        values.put("status", msg.status);
        values.put("send_flag", msg.sendFlag);
        values.put("from_uid", msg.from);
        values.put("is_send", msg.isSend);
        values.put("is_read", msg.isRead);
        values.put("extention", msg.extention);
        values.put("data1", msg.data1);
        values.put("data2", msg.data2);
        try {
            // getWritableDatabase creates the file and runs onCreate on first use; insert reports
            // a failed row by returning -1 rather than by throwing.
            helper.getWritableDatabase().insert("messages", null, values);
        } finally {
            helper.close();
        }
    }
}
