/*
 * Keeps one counter per category id in a local table. open must be called before any other method,
 * since the queries and updates all use the db field it sets. addtoTemplate bumps or creates a
 * category's counter, ResetCategory zeroes it, and getcategorynotifyCount reads it.
 */
package com.syrarex.heart.music.video.status.maker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "categoryDB";
    private final String ID = "id";
    private final String Table_NAME = "category";
    private final String Category_id = "category_id";
    private final String Count = "count";
    private SQLiteDatabase db;

    public NotificationDB(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createTable = "CREATE TABLE `" + Table_NAME + "` (`" + ID + "` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`" + Category_id + "` INTEGER, " +
                "`" + Count + "` INTEGER " +
                ");";

        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change drops the table and recreates it empty, so all stored counts are lost.
        String DropTablereference = "DROP TABLE IF EXISTS " + Table_NAME;
        sqLiteDatabase.execSQL(DropTablereference);
        onCreate(sqLiteDatabase);
    }

    public void open() {
        db = this.getReadableDatabase();
        // The writable handle replaces the readable one in db and serves both reads and writes.
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        db.close();
    }

    public void addtoTemplate(int category_id) {
        // An existing row gets count+1, while the first call for a category inserts a row with
        // count 1. Example: three calls for category 4 leave its count at 3.
        if (checkTemplate(category_id)) {
            UpdateCount(category_id);
        } else {
            ContentValues values = new ContentValues();
            values.put(Category_id, category_id);
            values.put(Count, 1);
            db.insert(Table_NAME, null, values);
        }
    }

    private boolean checkTemplate(int id) {

        Cursor cursor = db.rawQuery("select * from " + Table_NAME + " where " + Category_id + "='" + id + "'", null);
        int i = cursor.getCount();

        cursor.close();

        return i > 0;
    }

    private void UpdateCount(int category_id) {
        db.execSQL("update " + Table_NAME + " set count = count+1  where category_id ='" + category_id + "'");
    }

    public void ResetCategory(int category_id) {
        // Zeroes the counter but keeps the row, so the next addtoTemplate raises it from 0 to 1.
        db.execSQL("update " + Table_NAME + " set count = 0  where category_id ='" + category_id + "'");
    }

    public int getcategorynotifyCount(int category_id) {

        int count = 0;
        Cursor cursor = db.rawQuery("select count from category where category_id='" + category_id + "'", null);
        // A category with no row reads as 0, the same as a reset one.
        if (cursor.getCount() == 0) {
            cursor.close();
            return count;
        }
        cursor.moveToPosition(0);
        count = cursor.getInt(cursor.getColumnIndex(Count));
        cursor.close();
        return count;
    }


}
