/*
 * Opens a prebuilt SQLite database named abcd.db through SQLiteAssetHelper, which copies it from
 * the app's assets, and returns raw cursors over whole tables.
 */
package com.syrarex.heart.music.video.status.maker.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper1 extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "abcd.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Field initialisers run right after the super constructor, so the database is opened during
     * construction.
     */
    private SQLiteDatabase db = getWritableDatabase();

    public DbHelper1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public Cursor getTestData(String name) {
        db = getReadableDatabase();
        try {
            String sql = "SELECT * FROM " + name;
            Cursor cursor = db.rawQuery(sql, null);
            // The cursor comes back already on its first row, so callers read it without calling
            // moveToFirst.
            if (cursor != null)
                cursor.moveToNext();
            return cursor;
        } catch (SQLException e) {
            Log.e("Database", "getTestData >>" + e.toString());
            throw e;
        }
    }
}
