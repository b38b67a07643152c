/*
 * Keeps a local list of templates in a table named templateDB, one row per saved video with its
 * black-screen video, link, thumbnail, image count, size, length and overlay. getData opens its
 * own readable handle and returns rows newest first. The insert, lookup and delete methods use the
 * db field, so open must run before them. checkTemplate and removeTemplate match rows by link, and
 * deleteData matches by black video path.
 */
package com.syrarex.heart.music.video.status.maker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class TemplateDB extends SQLiteOpenHelper {
    /**
     * This is the database file name; the table inside is named templateDB.
     */
    private static final String DATABASE_NAME = "TemplateDB1";
    private final String ID = "id";
    private final String VideoName = "video_name";
    private final String BlackVideo = "blackvideo";
    private final String  VideoLink = "videolink";
    private final String Thumb = "thumb";
    private final String ImageCount = "imagecount";
    private final String videoSize = "video_size";
    private final String VideoSecond = "second";
    private final String ImageOverlay = "overlay_image";
    private SQLiteDatabase db;

    public TemplateDB(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createTable = "CREATE TABLE `" + "templateDB" + "` (`" + ID + "` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`" + VideoName + "` TEXT," +
                "`" + BlackVideo + "`TEXT," +
                "`" + VideoLink+ "`TEXT, " +
                "`" + Thumb + "` TEXT," +
                "`" + ImageCount + "` INTEGER, " +
                "`" + videoSize + "` INTEGER," +
                "`" + VideoSecond + "`INTEGER, " +
                "`"  + ImageOverlay + "` TEXT" +
                ");";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change drops all saved templates and recreates an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS templateDB");
        onCreate(sqLiteDatabase);
    }

    public void open() {
        db = this.getReadableDatabase();
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        db.close();
    }

//---------------------------------video information----------------------------------

    public ArrayList<TemplateModel> getData() {
        ArrayList<TemplateModel> arrayList = new ArrayList<TemplateModel>();
        db = getReadableDatabase();
        try {

            // AUTOINCREMENT ids grow with each insert, so id DESC lists the most recently added
            // template first.
            String orderBy ="id"+" DESC";
            String sql = "SELECT * FROM " + "templateDB"+"  ORDER BY " +orderBy;

            Cursor cursor = db.rawQuery(sql, null);
            try {
                // On an empty table moveToFirst returns false, but the do body still runs once.
                // Reading the empty cursor throws, the inner catch prints it, moveToNext returns
                // false, and an empty list is returned.
                cursor.moveToFirst();
                do {
                    // A row whose read throws is skipped, and the loop goes on to the next one.
                    try {
                        // Arguments follow TemplateModel's constructor order: id, name, black
                        // video, link, thumb, image count, size, second, overlay.
                        arrayList.add(new TemplateModel(cursor.getInt(cursor.getColumnIndex(ID)), cursor.getString(cursor.getColumnIndex(VideoName)),
                                cursor.getString(cursor.getColumnIndex(BlackVideo)), cursor.getString(cursor.getColumnIndex(VideoLink)),
                                cursor.getString(cursor.getColumnIndex(Thumb)), cursor.getInt(cursor.getColumnIndex(ImageCount)), cursor.getInt(cursor.getColumnIndex(videoSize)), cursor.getInt(cursor.getColumnIndex(VideoSecond)), cursor.getString(cursor.getColumnIndex(ImageOverlay)))
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                cursor.close();
            }
            return arrayList;
        } catch (SQLException e) {
            Log.e("Database", "getTestData >>" + e.toString());
            throw e;
        }
    }

    public void addtoTemplate(String videoName,String blackVideo, String link,String thumb, int imagecount,int video_size,int video_second,String imageOverlay) {

            // No id is given, so SQLite assigns the next AUTOINCREMENT value; this method inserts
            // even when a row with the same link exists, which checkTemplate can detect
            // beforehand.
            ContentValues values = new ContentValues();
            values.put(VideoName, videoName);
            values.put(BlackVideo, blackVideo);
            values.put(VideoLink, link);
            values.put(Thumb, thumb);
            values.put(ImageCount, imagecount);
            values.put(videoSize, video_size);
            values.put(VideoSecond, video_second);
            values.put(ImageOverlay, imageOverlay);
            db.insert("templateDB", null, values);
        }


    public boolean checkTemplate( String videoLink) {

        // The link is passed as a bound argument, so it is compared as a plain value.
        Cursor cursor = db.rawQuery("select * from " + "templateDB" + " where " + VideoLink + "=?", new String[]{String.valueOf(videoLink)});
        int i = cursor.getCount();

        cursor.close();

        return i > 0;
    }

    public void removeTemplate( String videoLink) {
        // Deletes every row with that link, not just one.
        db.execSQL("delete from " + "templateDB" + "  where " + VideoLink + " = ?", new Object[]{String.valueOf(videoLink)});
    }

    public void deleteData( String blackVideo) {
        // Matches on the black video path instead of the link, and every matching row is removed.
        db.execSQL("delete from " + "templateDB" + "  where " + BlackVideo + " = ?", new Object[]{String.valueOf(blackVideo)});
    }

}
