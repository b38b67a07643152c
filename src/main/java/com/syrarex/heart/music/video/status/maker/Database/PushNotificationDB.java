/*
 * Stores notified videos locally, one row per VideoData plus the category it came with, so a video
 * can later be rebuilt from its id. open must run first, since every insert, query and delete uses
 * the db field it sets. addToNotificationDB writes the row, getNotificationFromDB and
 * getNotificationCategoryFromDB read it back by video id, and deleteNotificationFromDB removes it.
 */
package com.syrarex.heart.music.video.status.maker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;

public class PushNotificationDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "PushNotificationDB1";
    /**
     * Table name, separate from the database file name in DATABASE_NAME.
     */
    private static final String TAABLENAME = "pushnotificationDB";
    /**
     * Column names: each field's value is the column it names, used alike by the CREATE statement,
     * the insert and the reads.
     */
    private final String id = "id";
    private final String title = "title";
    private final String originalVideo = "originalVideo";
    private final String blackScreenVideo = "blackScreenVideo";
    private final String isDownload = "isDownload";
    private final String isView = "isView";
    private final String thumbnail = "thumbnail";
    private final String songName = "songName";
    private final String musicPartner = "musicPartner";
    private final String imgCount = "imgCount";
    private final String createdAt = "createdAt";
    private final String originalVideoSize = "originalVideoSize";
    private final String blackScreenVideoSize = "blackScreenVideoSize";
    private final String second = "second";
    private final String datetime = "datetime";
    private final String category_id = "category_id";
    private final String ImageOverlay = "overlay_image";
    private SQLiteDatabase db;

    public PushNotificationDB(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // category_id is declared TEXT while the category is written as an int and read with
        // getInt. Under that affinity SQLite stores the number as text, and getInt converts it
        // back.
        String createTable = "CREATE TABLE `" + TAABLENAME + "` (`" + id + "` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`" + title + "` TEXT," +
                "`" + originalVideo + "` TEXT," +
                "`" + blackScreenVideo + "` TEXT , " +
                "`" + isDownload + "` INTEGER," +
                "`" + isView + "` INTEGER," +
                "`" + thumbnail + "` TEXT," +
                "`" + songName + "` TEXT," +
                "`" + musicPartner + "` TEXT," +
                "`" + imgCount + "` INTEGER," +
                "`" + createdAt + "` TEXT," +
                "`" + originalVideoSize + "` INTEGER," +
                "`" + blackScreenVideoSize + "` INTEGER," +
                "`" + second + "` INTEGER," +
                "`" + datetime + "` TEXT," +
                "`" + category_id + "` TEXT , " +
                "`" + ImageOverlay + "` TEXT" +
                ");";

        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String DropTablereference = "DROP TABLE IF EXISTS " + TAABLENAME;
        sqLiteDatabase.execSQL(DropTablereference);
        // A version change drops all stored notifications and recreates an empty table.
        onCreate(sqLiteDatabase);
    }

    public void open() {
        db = this.getReadableDatabase();
        // The writable handle replaces the readable one in db and is used for every later query
        // and write.
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        db.close();
    }

//---------------------------------video information----------------------------------

    public void addToNotificationDB(VideoData videoData, int catId) {

        ContentValues values = new ContentValues();

        // The row id is the video's own id rather than an AUTOINCREMENT value, so lookups by video
        // id hit this row. SQLiteDatabase.insert reports a clash with an existing id by returning
        // -1 rather than throwing, and the old row stays in place.
        values.put(id, videoData.getId());
        values.put(title, videoData.getTitle());
        values.put(originalVideo, videoData.getOriginalVideo());
        values.put(blackScreenVideo, videoData.getBlackScreenVideo());
        values.put(isDownload, videoData.getIsDownload());
        values.put(isView, videoData.getIsView());
        values.put(thumbnail, videoData.getThumbnail());
        values.put(songName, videoData.getSongName());
        values.put(musicPartner, videoData.getMusicPartner());
        values.put(imgCount, videoData.getImgCount());
        values.put(createdAt, videoData.getCreatedAt());
        values.put(originalVideoSize, videoData.getOriginalVideoSize());
        values.put(blackScreenVideoSize, videoData.getBlackScreenVideoSize());
        values.put(second, videoData.getSecond());
        values.put(datetime, videoData.getDatetime());
        // The category comes from the caller, not from videoData.
        values.put(category_id, catId);
        values.put(ImageOverlay, videoData.getOverlay_image());

        db.insert(TAABLENAME, null, values);
    }

    public VideoData getNotificationFromDB(int idd) {
        VideoData videoData = new VideoData();

        // id is compared with a quoted number; the INTEGER column's affinity turns '12' into 12,
        // so the match works.
        Cursor cursor = db.rawQuery("select * from " + TAABLENAME + " where " + id + "='" + idd + "'", null);

        // An unknown id yields a new VideoData with only its default field values, not null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return videoData;
        }

        cursor.moveToPosition(0);
        // The category column is not copied into the object; getNotificationCategoryFromDB reads
        // it separately.
        videoData.setId(cursor.getInt(cursor.getColumnIndex(id)));
        videoData.setTitle(cursor.getString(cursor.getColumnIndex(title)));
        videoData.setBlackScreenVideo(cursor.getString(cursor.getColumnIndex(blackScreenVideo)));
        videoData.setOriginalVideo(cursor.getString(cursor.getColumnIndex(originalVideo)));
        videoData.setBlackScreenVideoSize(cursor.getInt(cursor.getColumnIndex(blackScreenVideoSize)));
        videoData.setOriginalVideoSize(cursor.getInt(cursor.getColumnIndex(originalVideoSize)));
        videoData.setIsDownload(cursor.getInt(cursor.getColumnIndex(isDownload)));
        videoData.setIsView(cursor.getInt(cursor.getColumnIndex(isView)));
        videoData.setImgCount(cursor.getInt(cursor.getColumnIndex(imgCount)));
        videoData.setThumbnail(cursor.getString(cursor.getColumnIndex(thumbnail)));
        videoData.setSongName(cursor.getString(cursor.getColumnIndex(songName)));
        videoData.setMusicPartner(cursor.getString(cursor.getColumnIndex(musicPartner)));
        videoData.setCreatedAt(cursor.getString(cursor.getColumnIndex(createdAt)));
        videoData.setDatetime(cursor.getString(cursor.getColumnIndex(datetime)));
        videoData.setSecond(cursor.getInt(cursor.getColumnIndex(second)));
        videoData.setOverlay_image(cursor.getString(cursor.getColumnIndex(ImageOverlay)));
        cursor.close();

        return videoData;
    }

    public int getNotificationCategoryFromDB(int idd) {
        int category = 0;
        Cursor cursor = db.rawQuery("select " + category_id + " from " + TAABLENAME + " where " + id + "='" + idd + "'", null);

        // A missing id returns 0 as its category.
        if (cursor.getCount() == 0) {
            cursor.close();
            return category;
        }

        cursor.moveToPosition(0);
        category = cursor.getInt(cursor.getColumnIndex(category_id));
        cursor.close();
        return category;
    }

    public void deleteNotificationFromDB(int idd) {
        // Removes the row for that video id; deleting an absent id changes nothing.
        db.execSQL("delete from " + TAABLENAME + "  where id = '" + idd + "'");
    }

}
