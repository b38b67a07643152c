/*
 * Stores favorite videos in a local SQLite table named favoriteDB and reads them back as
 * FavoriteModel objects. The helper creates the table on first use and rebuilds it on a version
 * change. Callers must first call open() or getData() to set the shared db field, because
 * addtoFavorite, checkFavorite, removeFavorite and deleteData use that field directly. Rows are
 * keyed by an auto-increment id, and lookups and deletes match on find_video or blackvideo.
 */
package com.syrarex.heart.music.video.status.library.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class FavoriteDB extends SQLiteOpenHelper {
    /**
     * These column-name strings must match the names in the CREATE TABLE statement, because
     * getColumnIndex returns -1 for an unknown name and that read would then fail.
     */
    private final String ID,VideoName, FindVideo,BlackVideo,VideoLink,Thumb,ImageCount,videoSize,VideoSecond,ImageOverlay;
    private  static  final String DATABASE_NAME="FavoriteDB1";
    private SQLiteDatabase db;

    public FavoriteDB(Context context) {
        // The schema version is fixed at 1, and raising it is what makes onUpgrade run on existing
        // installs.
        super(context, DATABASE_NAME, null, 1);

        ID = "id";
        VideoName ="video_name";
        FindVideo = "find_video";
        BlackVideo = "blackvideo";
        VideoLink ="videolink";
        Thumb ="thumb";
        ImageCount ="imagecount";
        videoSize="video_size";
        VideoSecond="second";
        ImageOverlay ="overlay_image";
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, ids only grow, so sorting by id orders rows by when they were
        // inserted.
        String CREATE_TABLE_QUERY = "CREATE TABLE `favoriteDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`video_name` TEXT,`find_video` TEXT,`blackvideo` TEXT,`videolink` TEXT,`thumb` TEXT,`imagecount` INTEGER,`video_size` INTEGER,`second` INTEGER, `overlay_image` TEXT);";
        db.execSQL(CREATE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, which discards every saved favorite.
        String DROP_TABLE_QUERY = "DROP TABLE IF EXISTS " + "favoriteDB";
        db.execSQL(DROP_TABLE_QUERY);
        onCreate(db);
    }

    /**
     * After both calls, db holds the writable handle that the insert and delete methods below
     * need.
     */
    public void open() {
        db = this.getReadableDatabase();
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        // This closes only the handle held in db, so it needs open() or getData() to have run
        // first.
        db.close();
    }

    public ArrayList<FavoriteModel> getData()
    {
        ArrayList<FavoriteModel> userInfoArrayList = new ArrayList<>();
        // This reassigns the shared db field, so getData also works when open() was never called.
        db=this.getReadableDatabase();
        Cursor cursor;
        try
        {
            // Newest favorites come first, because later inserts get larger ids.
            cursor = db.rawQuery("SELECT * FROM favoriteDB  ORDER BY id DESC", null);

            try
            {
                // On an empty table moveToFirst returns false, but the do block still runs once.
                // The read then throws inside the inner try and is only logged, so the method
                // returns an empty list.
                cursor.moveToFirst();
                do {
                    try
                    {
                        // The column order here must match the FavoriteModel constructor's
                        // parameter order.
                        userInfoArrayList.add(new FavoriteModel(
                                cursor.getInt(cursor.getColumnIndex(ID)),
                                cursor.getString(cursor.getColumnIndex(VideoName)),
                                cursor.getString(cursor.getColumnIndex(FindVideo)),
                                cursor.getString(cursor.getColumnIndex(BlackVideo)),

                                cursor.getString(cursor.getColumnIndex(VideoLink)),
                                cursor.getString(cursor.getColumnIndex(Thumb)),
                                cursor.getInt(cursor.getColumnIndex(ImageCount)),
                                cursor.getInt(cursor.getColumnIndex(videoSize)),
                                cursor.getInt(cursor.getColumnIndex(VideoSecond)),
                                cursor.getString(cursor.getColumnIndex(ImageOverlay))

                        ));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
            catch (Exception e)
            {
                // A failure here is only logged, so the caller gets whatever rows were read before
                // it.
                e.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        catch (SQLException sqe)
        {
            // Only SQLException is logged under this tag and rethrown to the caller, while the
            // other exceptions above are swallowed.
            Log.e("Database","getTestData >>"+ sqe.toString());
            throw  sqe;
        }
        return userInfoArrayList;
    }


    /**
     * The arguments are stored by position, so mCoverUrl goes into video_name and mvideoPath into
     * find_video.
     */
    public void addtoFavorite(String mCoverUrl, String mvideoPath, String blureffect, String downloadUrl, String mThumb, int imagecount, int videosize, int mSeconds,String Overlay_Image) {
        ContentValues cv = new ContentValues();

        cv.put(VideoName,        mCoverUrl);
        cv.put(FindVideo,      mvideoPath);

        cv.put(BlackVideo,   blureffect);
        cv.put(VideoLink,      downloadUrl);
        cv.put(Thumb,   mThumb);
        cv.put(ImageCount,   imagecount);
        cv.put(videoSize,   videosize);
        cv.put(VideoSecond,   mSeconds);
        cv.put(ImageOverlay,   Overlay_Image);
        // The table has no unique constraint, so adding the same path twice creates two rows. The
        // insert's return value is ignored.
        db.insert("favoriteDB", null, cv);

    }
    public boolean checkFavorite (String mvideoPath)
    {
        // String.valueOf turns a null path into the text "null". The method returns true for one
        // or more matching rows, including duplicates.
        Cursor cursor = db.rawQuery("select * from favoriteDB where find_video=?", new String[]{String.valueOf(mvideoPath)});


        int count = cursor.getCount();
        cursor.close();
        return count > 0;

    }
    public void removeFavorite(String mvideoPath)
    {
        // Every row with this find_video value is deleted, including any duplicates.
        db.execSQL("delete from favoriteDB  where find_video = ?", new Object[]{String.valueOf(mvideoPath)});
    }




    public void deleteData(String blackVideo) {
        // This matches on the blackvideo column rather than find_video.
        db.execSQL("delete from favoriteDB  where blackvideo = ?", new Object[]{String.valueOf(blackVideo)});

    }

}
