/*
 * Sets up the app process. On creation it initialises ads, Firebase and a messaging topic, loads
 * or fetches an API token, prepares working folders on external storage, and starts watching
 * connectivity. Much of the program's shared state lives in public static fields here, read and
 * written from elsewhere: folder paths, counters, activity references and the token. The token
 * path runs from onCreate to goNext only when the cached value is empty; goNext then hashes the
 * database value with md5 and caches it in preferences for later launches. The connectivity
 * listener can only show its dialog after some code sets MyApplicationactivity.
 */
package com.syrarex.heart.music.video.status.maker;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrarex.heart.music.video.status.maker.Dialog.InternetDialog;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model.TabModel;
import com.syrarex.heart.music.video.status.maker.model.AppsModel;
import com.syrarex.heart.music.video.status.maker.model.UpdateModel;
import com.syrarex.heart.music.video.status.maker.service.YourService;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * As the Application subclass, onCreate runs once per process before any activity, so its static
 * fields and folders are ready for the rest of the app.
 */
public class MyApplication extends Application {

    /**
     * Every working folder below sits under this root, and each one's name starts with a dot,
     * which marks it as hidden in Unix-style listings.
     */
    public static String rootfolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/";
    public static String TEMP_DIRECTORY = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.temp/";
    public static String blackvideofolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.overlay/";
    public static String tempImagesfolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.tempImages/";
    public static String tempvideofolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.tempvideo/";
    public static String sharevideofolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.sharevideo/";
    public static String sOverlyImagefolder = Environment.getExternalStorageDirectory() + "/.com.syrarex.heart.music.video.status.maker/.overlayImages/";
    /**
     * Unlike the dotted working folders, finished videos go to a visible folder directly under
     * external storage.
     */
    public static String Outputvideofolder = Environment.getExternalStorageDirectory() + "/Lyrical status/";

    public static int sFullScreenCount = 1;
    public static int sFullScreenCount1 = 1;
    public static int sFavoriteFullScreenCount = 3;
    public static int sMyTemplateFullScreenCount = 3;
    public static int sMyCreationFullScreenCount = 3;
    public static String sDownload;
    public static int sView;
    public static int sShare;

    //Native
    public static int sNative_AD_DISPLAY_FREQUENCY = 5;
    public static int staticSecond = 30;

    public static boolean recentflag = false;
    /**
     * onCreate replaces this with a new empty list, so this initialiser only matters before
     * onCreate runs.
     */
    public static ArrayList<AppsModel> appsModels = new ArrayList<>();
    public static UpdateModel updateModel = new UpdateModel();
    /**
     * The connectivity listener writes this on every change; it stays false until the first
     * callback arrives.
     */
    public static boolean INTERNETCONNECTIONFLAG = false;

    public static String ServerUrl = "http://server.example/";
    public static String sOverlayImageUrl = "";
    /**
     * Hosts the no-internet dialog; while it is null, connectivity changes only update
     * INTERNETCONNECTIONFLAG.
     */
    public static Activity MyApplicationactivity = null;

    /**
     * Output frames are portrait: 720 wide by 1280 high.
     */
    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 1280;
    /**
     * Holds the md5 hex of the database key. It is empty when nothing has been fetched or the
     * fetch failed, and an empty value makes onCreate fetch again.
     */
    public static String apitoken = "";
    public static boolean sFavoriteAds = false;
    public static boolean sVideoViewResume = false;

    public static Activity mGalleryActivity = null;
    public static Activity mSwapAndEditActivity = null;
    public static Activity mVideoViewActivity = null;

    public static String overlayImage;
    public static String overlayVideo;
    public static String sVideoName;
    public static String videoPath;
    public static TabModel tabModels;
    /**
     * An instance field shared between onCreate and the connectivity callback; the callback swaps
     * in new instances as it dismisses and shows the dialog.
     */
    InternetDialog internetDialog;

    //facebook
    public static String FBNativeID;


    /**
     * Reads the raw key at the "securitykey" database path and turns it into apitoken. Because
     * addValueEventListener stays attached, every later change at that path rehashes and re-caches
     * the token, not just the first read.
     */
    public static void goNext(final Context context) {
        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference mRef = mFirebaseDatabase.getReference("securitykey");
        mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // If the path holds no value, getValue returns null. md5 then throws on the
                    // getBytes call, and the catch below leaves apitoken empty.
                    apitoken = dataSnapshot.getValue(String.class);
                    apitoken = md5(apitoken);

                    // This is the same preferences file and key that onCreate reads, so a stored
                    // token skips the database query on the next launch.
                    SharedPreferences preferences = context.getSharedPreferences("securitykey", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("apitoken", apitoken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    apitoken = "";
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read, such as a permission denial, clears the token and caches
                // nothing.
                apitoken = "";

            }
        });


    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. The
     * result is 32 characters for the 16-byte digest, or empty if MD5 is unavailable.
     */
    public static String md5(String plain) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] data = plain.getBytes();
            digest.update(data);
            data = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                // Masking with 0xFF maps a negative byte into 0 to 255. Byte -5 becomes 251,
                // giving "fb"; byte 10 gives "a", which is padded to "0a" so every byte takes two
                // digits.
                String twoDigitsHex = Integer.toHexString(0xFF & b);
                if (twoDigitsHex.length() < 2)
                    twoDigitsHex = "0" + twoDigitsHex;
                sb.append(twoDigitsHex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getResources().getString(R.string.appid));
        FirebaseApp.initializeApp(this);
        // Subscribes this install to the "LyricallyNews" messaging topic, so messages sent to that
        // topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("LyricallyNews");
        FBNativeID = getResources().getString(R.string.facebook_native);
        //api key
        try {
            SharedPreferences preferences = getSharedPreferences("securitykey", Context.MODE_PRIVATE);
            apitoken = preferences.getString("apitoken", "");
            // Only an empty cache triggers the network fetch; a cached token is used as is and is
            // not refreshed here.
            if (apitoken.equals("")) {
                goNext(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        appsModels = new ArrayList<>();

        // tempImagesfolder is not in this list, but deleteTempDirectory below creates it when it
        // is missing.
        createFolder(rootfolder);
        createFolder(TEMP_DIRECTORY);
        createFolder(blackvideofolder);
        createFolder(tempvideofolder);
        createFolder(sharevideofolder);
        createFolder(Outputvideofolder);
        createFolder(sOverlyImagefolder);
        // Empties leftovers from earlier sessions on every start: tempImagesfolder,
        // tempvideofolder and the images folder under the root.
        deleteTempDirectory(tempImagesfolder);
        deleteTempDirectory(tempvideofolder);
        deleteTempDirectory(rootfolder + "/images/");
        internetDialog = new InternetDialog();
        // With the dialog non-cancelable, back or an outside tap does not close it while offline.
        internetDialog.setCancelable(false);
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                // The flag is set before the activity check, so it stays current even when no host
                // activity is set.
                INTERNETCONNECTIONFLAG = isConnected;

                if (MyApplicationactivity != null) {
                    if (!isConnected) {
                        try {
                            // If the dialog is not showing, it is shown on the host activity.
                            // Otherwise the showing one is dismissed and a fresh instance is
                            // shown, so only one is on screen.
                            if (internetDialog != null && !internetDialog.isAdded()) {
                                try {
                                    internetDialog.show(MyApplicationactivity.getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    internetDialog.dismiss();
                                    internetDialog = new InternetDialog();
                                    internetDialog.setCancelable(false);
                                    internetDialog.show(MyApplicationactivity.getFragmentManager(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (internetDialog != null) {
                                // On reconnect, a showing dialog is dismissed and replaced by a
                                // new non-cancelable instance, ready for the next outage. A dialog
                                // that is not showing is left as is.
                                if (internetDialog.isAdded()) {
                                    try {
                                        internetDialog.dismiss();
                                        internetDialog = new InternetDialog();
                                        internetDialog.setCancelable(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
        // Clears notification 500 at startup; onTerminate clears it again.
        notificationCancle();

        // The service is started here only below Android 8.0 (API 26); on newer versions this
        // class does not start it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(getApplicationContext(), YourService.class));
        }
    }

    public void notificationCancle() {
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both branches cancel the same id, so the outcome does not depend on the version check.
        if (checkAndrodiVersion()) {
            if (notificationManager != null) {
                try {
                    notificationManager.cancel(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (notificationManager != null) {
                try {
                    notificationManager.cancel(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True on Android 8.0 (API 26) and newer.
     */
    public Boolean checkAndrodiVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    /**
     * Loads the FFmpeg binary. The exception thrown when the device cannot run it is logged and
     * swallowed.
     */
    private void init() {
        Log.e("init", "call");
        try {
            loadLib();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        notificationCancle();
        // Stops the connectivity monitor started in onCreate, so its listener stops firing.
        Tovuti.from(this).stop();
        super.onTerminate();
    }

    private void loadLib() throws FFmpegNotSupportedException {
        Log.e("loadLib", "call");
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        // Loading runs through handler callbacks. The only callbacks that do anything are the two
        // string variants, which log their message under "ffmpeg".
        ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {


            @Override
            public void onStart() {

            }

            @Override
            public void onFailure() {

            }

            public void onSuccess(String message) {
                Log.e("ffmpeg", message);

            }

            public void onFailure(String message) {
                Log.e("ffmpeg", message);


            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Creates the folder together with any missing parents. The results of mkdirs and mkdir are
     * ignored, so a failure is silent.
     */
    public void createFolder(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
    }

    //=======================delete temp files===============================
    public void deleteTempDirectory(String deletePath) {
        // Deletes only the folder's direct children; File.delete returns false for a non-empty
        // subdirectory, so nested content stays. A missing folder is created instead, so the path
        // exists afterwards either way.
        File deleteFile = new File(deletePath);
        if (deleteFile.exists()) {
            try {
                File[] files = deleteFile.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read, and
                // then nothing is deleted.
                if (files != null) {
                    try {
                        for (File file : files) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            createFolder(deletePath);
    }


}
