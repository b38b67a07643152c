/*
 * Receives Firebase Cloud Messaging data pushes and turns each one into a system notification
 * built from custom RemoteViews layouts. onMessageReceived passes any non-empty data map to
 * sendNotification, which picks one of five builders from the case-insensitive "type" value; the
 * video builder is also gated by two stored preferences. Each builder downloads its image on the
 * calling thread with getBitmapFromURL, builds the intent for a tap, vibrates, and posts through
 * NotificationManager, creating the app-name channel first on Android O and later. The video
 * builder also writes to NotificationDB and PushNotificationDB and sets the "firebase" preference
 * before posting, so those records exist by the time the notification appears.
 */
package com.syrarex.heart.music.video.status.maker.Firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrarex.heart.music.video.status.maker.Database.NotificationDB;
import com.syrarex.heart.music.video.status.maker.Database.PushNotificationDB;
import com.syrarex.heart.music.video.status.maker.Extera.StorePreferences;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;
import com.syrarex.heart.music.video.status.maker.activity.SplashScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Every builder here posts on the channel whose id is the app_name string, and the
 * NotificationCompat.Builder is given the same id, so the channel created on O and later and the
 * one the notification names always match.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Opens a connection to strURL, decodes the whole response body into a Bitmap, then closes the
     * stream and disconnects before returning it. Any IOException, such as a malformed URL or a
     * failed connect, is printed and turned into null. BitmapFactory also returns null when the
     * body is not a decodable image, so every caller must cope with a null bitmap. The download
     * blocks the calling thread until it finishes.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            // setDoInput(true) lets the response body be read through getInputStream below.
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream reads straight from the network stream with default options, so the
            // bitmap is kept at the full size the server sends.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The refreshed token is only handed to the superclass; nothing in this class stores it or
     * sends it anywhere.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Only the data map is read; a push with an empty data map is dropped here and never reaches
     * sendNotification, so notification-only payloads produce nothing from this class.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage);
        }
    }

    /**
     * Lint's permission warning is suppressed because the builders called from here use the
     * vibrator service.
     */
    @SuppressLint("MissingPermission")
    private void sendNotification(RemoteMessage remoteMessage) {
        try {
            // If the push has no "type" key, get returns null and the equalsIgnoreCase call below
            // throws; the catch at the end of this block swallows it, so such a push shows
            // nothing. A type that matches none of the five branches also shows nothing.
            String type = remoteMessage.getData().get("type");
            if (type.equalsIgnoreCase("Banner App Promotion")) {
                //bannerPramotion
                bannerappPramotionnotification(remoteMessage);

            } else if (type.equalsIgnoreCase("Banner Notification")) {
                bannernotification(remoteMessage);

            } else if (type.equalsIgnoreCase("App Promotion")) {
                appnotification(remoteMessage);
            } else if (type.equalsIgnoreCase("Text")) {
                textnotification(remoteMessage);
            } else if (type.equalsIgnoreCase("video")) {
                // A video push needs two boolean preferences: the global "Notification_OnOFF"
                // switch and a per-category switch whose key is "Notification" followed by the raw
                // category_id text. For example, category_id "7" checks "Notification7". If either
                // is false, the push is dropped without touching the databases.
                if (StorePreferences.getPreference(getApplicationContext(), "Notification_OnOFF")){
                    //send video
                    if (StorePreferences.getPreference(getApplicationContext(), "Notification" + remoteMessage.getData().get("category_id"))){
                        // notification on
                        videoNotification(remoteMessage);
                    }
                }

            }

        } catch (Exception e) {
            // Any exception from a builder ends up here, such as a NumberFormatException from a
            // missing numeric field. It stops that push, but the log below still runs because it
            // sits in its own try block.
            e.printStackTrace();
        }
        try {
            // Logs the type string; the separate try keeps a failure here from affecting the
            // notification that was already posted.
            Log.d("Notification ==>>>>", "  " + remoteMessage.getData().get("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a video notification that opens VideoSelectionActivity with the video id. It also records the
     * category and saves the full video to PushNotificationDB.
     */
    private void videoNotification(RemoteMessage remoteMessage) {

    // The two branches do the same work. The O-and-later branch also creates a notification
    // channel, uses the drawable small icon and sets an accent color. The older branch skips the
    // channel, uses the launcher mipmap icon and records the category before parsing the id.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
        // The id is parsed first; a missing or non-numeric "id" throws, so nothing is recorded,
        // stored or shown for that push. The same id later serves as the PendingIntent request
        // code and the notification id.
        int id=Integer.valueOf(remoteMessage.getData().get("id"));

        String videoThumbnail=remoteMessage.getData().get("digital_thumbnail");
        // The thumbnail is downloaded before anything is stored; a null bitmap from a failed
        // download is still passed into both layouts.
        Bitmap remote_picture = getBitmapFromURL(videoThumbnail);
        String channelId = getString(R.string.app_name);
        Uri defaultsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The collapsed view reuses the large layout with its title hidden, so it shows only the
        // image; the expanded view built next keeps the title visible.
        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        // The category is recorded in NotificationDB as soon as the layouts are built. A later
        // parse failure in this branch therefore leaves this record written even though no video
        // row is stored and no notification is posted.
        NotificationDB notificationDB = new NotificationDB(getApplicationContext());
        notificationDB.open();
        try {
            notificationDB.addtoTemplate(Integer.parseInt(remoteMessage.getData().get("category_id")));
        }catch (Exception e){
            e.printStackTrace();
            // A category_id that is missing or not an integer is recorded as category 10 instead.
            notificationDB.addtoTemplate(10);
        }

        Intent intent = new Intent(getApplicationContext(), VideoSelectionActivity.class);    //Here if we want it to open to different activity on notification click
        // CLEAR_TOP brings an existing VideoSelectionActivity forward, and NEW_TASK is required because a
        // service is the one starting the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The action string is set along with the extra, so the launched activity can recognise a
        // notification launch either from the action or from the boolean extra.
        intent.putExtra("NotificationBoolean", true);
        intent.setAction("NotificationBoolean");


        // Rebuilds the full video record from the flat string map so it can be stored locally.
        // Each Integer.valueOf below throws NumberFormatException when its key is missing or not
        // numeric; any one failure aborts the rest of the method before the database write and the
        // notify.
        VideoData videoData = new VideoData();
        videoData.setId(id);
        videoData.setTitle(remoteMessage.getData().get("title"));
        videoData.setBlackScreenVideo(remoteMessage.getData().get("black_screen_video"));
        videoData.setOriginalVideo(remoteMessage.getData().get("original_video"));
        videoData.setBlackScreenVideoSize(Integer.valueOf(remoteMessage.getData().get("black_screen_video_size")));
        videoData.setOriginalVideoSize(Integer.valueOf(remoteMessage.getData().get("original_video_size")));
        videoData.setIsDownload(Integer.valueOf(remoteMessage.getData().get("is_download")));
        videoData.setIsView(Integer.valueOf(remoteMessage.getData().get("is_view")));
        videoData.setImgCount(Integer.valueOf(remoteMessage.getData().get("img_count")));
        // The stored thumbnail is the same "digital_thumbnail" URL that was downloaded for the
        // image.
        videoData.setThumbnail(videoThumbnail);
        videoData.setSongName(remoteMessage.getData().get("song_name"));
        videoData.setMusicPartner(remoteMessage.getData().get("music_partner"));
        videoData.setCreatedAt(remoteMessage.getData().get("created_at"));
        videoData.setDatetime(remoteMessage.getData().get("datetime"));

        try {
            // Map.get returns null for a missing key, so a push without "overlay_image" stores
            // null.
            videoData.setOverlay_image(remoteMessage.getData().get("overlay_image"));
        }catch (Exception e){
            e.printStackTrace();
            videoData.setOverlay_image(null);
        }

        try {
            // Integer.valueOf throws on a missing or non-numeric "second", and the catch then
            // stores 30. For example, "second":"abc" or no such key gives 30, while "15" gives 15.
            videoData.setSecond(Integer.valueOf(remoteMessage.getData().get("second")));
        }catch (Exception e){
            e.printStackTrace();
            videoData.setSecond(30);
        }

        // cat_id keeps 0 when category_id cannot be parsed, unlike the NotificationDB record
        // above, which falls back to 10.
        int cat_id=0;
        try {
            cat_id = Integer.parseInt(remoteMessage.getData().get("category_id"));
        }catch (Exception e){
            e.printStackTrace();
        }

        PushNotificationDB db=new PushNotificationDB(getApplicationContext());
        db.open();
        // The video is saved together with its category before the notification is posted, so the
        // row is already present when the user taps through.
        db.addToNotificationDB(videoData,cat_id);


        // The id is parsed again from the same "id" key, so it always equals id above.
        intent.putExtra("CurrentVideoId", Integer.valueOf(remoteMessage.getData().get("id")));

        // Using the video id as the request code gives each video its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a repeated id overwrite the stored extras with the newest
        // push's values.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setContent supplies the collapsed custom view and setCustomBigContentView the expanded
        // one; DecoratedCustomViewStyle wraps both in the system header with the small icon.
        // Auto-cancel removes the notification once it is tapped.
        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSound(defaultsound)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .build();


        // Adding vibration
        try {
            // Vibrates for 700 ms. Any exception from getting or using the vibrator is printed and
            // ignored, so the notification is still posted.
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel must exist before notify on O and later. Its id is the app_name string,
        // which matches the id given to the builder.
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);

        // The "firebase" flag is set to true just before posting and is never cleared in this
        // class.
        StorePreferences.setPreference(getApplicationContext(),"firebase",true);

        // The notification id is the video id, so a second push for the same video replaces the
        // one already shown instead of adding another.
        manager.notify(Integer.valueOf(remoteMessage.getData().get("id")), notification);
    }else {

    // In this branch the category is recorded before the id is parsed, so a push with a bad "id"
    // still leaves a NotificationDB record.
    NotificationDB notificationDB=new NotificationDB(getApplicationContext());
    notificationDB.open();
    try {
        notificationDB.addtoTemplate(Integer.parseInt(remoteMessage.getData().get("category_id")));
    }catch (Exception e){
        e.printStackTrace();
        notificationDB.addtoTemplate(10);
    }

        int id=Integer.valueOf(remoteMessage.getData().get("id"));

        String videoThumbnail=remoteMessage.getData().get("digital_thumbnail");
        // The image still comes from "digital_thumbnail", while the stored VideoData below takes
        // its thumbnail from the separate "thumbnail" key.
        Bitmap remote_picture = getBitmapFromURL(videoThumbnail);
        Uri defaultsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        Intent intent = new Intent(getApplicationContext(), VideoSelectionActivity.class);    //Here if we want it to open to different activity on notification click
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NotificationBoolean", true);
        intent.setAction("NotificationBoolean");

        VideoData videoData = new VideoData();
        videoData.setId(id);
        videoData.setTitle(remoteMessage.getData().get("title"));
        videoData.setBlackScreenVideo(remoteMessage.getData().get("black_screen_video"));
        videoData.setOriginalVideo(remoteMessage.getData().get("original_video"));
        videoData.setBlackScreenVideoSize(Integer.valueOf(remoteMessage.getData().get("black_screen_video_size")));
        videoData.setOriginalVideoSize(Integer.valueOf(remoteMessage.getData().get("original_video_size")));
        videoData.setIsDownload(Integer.valueOf(remoteMessage.getData().get("is_download")));
        videoData.setIsView(Integer.valueOf(remoteMessage.getData().get("is_view")));
        videoData.setImgCount(Integer.valueOf(remoteMessage.getData().get("img_count")));
        // Stores the "thumbnail" key rather than the downloaded URL; a push without that key
        // stores null here.
        videoData.setThumbnail(remoteMessage.getData().get("thumbnail"));
        videoData.setSongName(remoteMessage.getData().get("song_name"));
        videoData.setMusicPartner(remoteMessage.getData().get("music_partner"));
        videoData.setCreatedAt(remoteMessage.getData().get("created_at"));
        videoData.setDatetime(remoteMessage.getData().get("datetime"));

        try {
            videoData.setOverlay_image(remoteMessage.getData().get("overlay_image"));
        }catch (Exception e){
            e.printStackTrace();
            videoData.setOverlay_image(null);
        }

        try {
            videoData.setSecond(Integer.valueOf(remoteMessage.getData().get("second")));
        }catch (Exception e){
            e.printStackTrace();
            videoData.setSecond(30);
        }

        // As in the other branch, the PushNotificationDB category defaults to 0 when parsing
        // fails.
        int cat_id=0;
        try {
            cat_id = Integer.parseInt(remoteMessage.getData().get("category_id"));
        }catch (Exception e){
            e.printStackTrace();
        }

        PushNotificationDB db=new PushNotificationDB(getApplicationContext());
        db.open();
        db.addToNotificationDB(videoData,cat_id);

        intent.putExtra("CurrentVideoId", Integer.valueOf(remoteMessage.getData().get("id")));

        // As above, the request code is the video id and FLAG_UPDATE_CURRENT refreshes the extras
        // for a repeated id.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // No channel is created in this branch, and the launcher mipmap replaces the drawable icon
        // with no accent color set.
        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSound(defaultsound)
                        .build();


        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        StorePreferences.setPreference(getApplicationContext(),"firebase",true);

        // The notification id is the video id, so a repeated id replaces the earlier notification.
        manager.notify(Integer.valueOf(remoteMessage.getData().get("id")), notification);
    }

    }

    /**
     * Shows a promotional banner whose tap opens the push's "url" with ACTION_VIEW, so the system
     * picks the handling app. The two branches differ only in the channel creation, icon and
     * color.
     */
    private void bannerappPramotionnotification(RemoteMessage remoteMessage) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

        // The "icon" key supplies the banner image; a failed download leaves the image view with a
        // null bitmap.
        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));
        String channelId = getString(R.string.app_name);

        // As for videos, the collapsed view is the large layout with its title hidden, and the
        // expanded view also shows the title.
        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        // The tap target is whatever URI the push carries, whether a web link or a store link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(remoteMessage.getData().get("url")));   //url here
        // A random request code gives each banner its own PendingIntent, so a later push cannot
        // overwrite an earlier banner's URL. Two equal random values would share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .build();


        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Same app_name channel id with default importance as the other types. If the channel
        // already exists, this call does not change its importance.
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        // A random notification id makes every banner a new notification instead of replacing the
        // previous one.
        manager.notify(new Random().nextInt(), notification);
    }
    else {

        // The channelId computed below is not passed to any call in this branch; the builder takes
        // the app_name string directly.
        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));

        String channelId = getString(R.string.app_name);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(remoteMessage.getData().get("url")));   //url here
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();


        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A random id is used here as well, so banners stack on older Android versions too.
        manager.notify(new Random().nextInt(), notification);

    }
    }

    /**
     * Shows an image banner whose tap opens SplashScreen, that is, the app's entry screen, rather
     * than an external URL; the layout handling matches the promotion banner.
     */
    private void bannernotification(RemoteMessage remoteMessage) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));
        String channelId = getString(R.string.app_name);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        // The intent names SplashScreen explicitly and carries no extras, so the push's data is
        // not passed to the app on tap.
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        // Request code 0 and flags 0 make every banner and text notification share one
        // PendingIntent for SplashScreen. That is harmless here because the intent carries nothing
        // that changes between pushes.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .build();


        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        // Random notification ids let several banners stay visible together.
        manager.notify(new Random().nextInt(), notification);
    }
    else {

        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));

        String channelId = getString(R.string.app_name);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationSmallLayout.setViewVisibility(R.id.tv_title, View.GONE);

        notificationSmallLayout.setImageViewBitmap(R.id.iv_image, remote_picture);


        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_large);
        notificationLargeLayout.setImageViewBitmap(R.id.iv_image, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title, remoteMessage.getData().get("title"));

        // Same fixed SplashScreen PendingIntent as the O-and-later branch.
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();


        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(new Random().nextInt(), notification);

    }
    }

    /**
     * Shows an app promotion with title, text and icon in the small layout, and opens the push's
     * "url" on tap.
     */
    private void appnotification(RemoteMessage remoteMessage) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {

        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));
        String channelId = getString(R.string.app_name);

        // Both text views and the image are filled in the collapsed view too, so the collapsed
        // view already shows the whole promotion.
        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationSmallLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationSmallLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
        notificationSmallLayout.setImageViewBitmap(R.id.imageView2, remote_picture);


        // On O and later, the expanded view is a second copy of the small layout with the same
        // values.
        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationLargeLayout.setImageViewBitmap(R.id.imageView2, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationLargeLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));


        // As with banner promotions, ACTION_VIEW on the pushed URI lets the system choose the app
        // that opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(remoteMessage.getData().get("url")));   //url here
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContent(notificationSmallLayout)
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .build();

        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        manager.notify(new Random().nextInt(), notification);
    }
    else {
        //set layout of notification
        Bitmap remote_picture = getBitmapFromURL(remoteMessage.getData().get("icon"));

        String channelId = getString(R.string.app_name);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationSmallLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationSmallLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
        notificationSmallLayout.setImageViewBitmap(R.id.imageView2, remote_picture);


        // Before O, the expanded view uses the notification_logo layout instead, filled through
        // the same view ids (imageView2, tv_title2, tv_sub2).
        RemoteViews notificationLargeLayout = new RemoteViews(getPackageName(), R.layout.notification_logo);
        notificationLargeLayout.setImageViewBitmap(R.id.imageView2, remote_picture);

        notificationLargeLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationLargeLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(remoteMessage.getData().get("url")));   //url here
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContent(notificationSmallLayout)
                        .setCustomBigContentView(notificationLargeLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(new Random().nextInt(), notification);
    }
    }

    /**
     * Shows a text-only notification, title and text with the image hidden, that opens
     * SplashScreen on tap. Only a collapsed custom view is set, so no separate expanded view is
     * supplied.
     */
    private void textnotification(RemoteMessage remoteMessage) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        // Shares the request-code-0 SplashScreen PendingIntent with the banner notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        String channelId = getString(R.string.app_name);
        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationSmallLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationSmallLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
        // Hiding imageView2 lets the text take the space the icon uses in the app promotion
        // layout; no image is downloaded for this type.
        notificationSmallLayout.setViewVisibility(R.id.imageView2, View.GONE);


        // Unlike the other types, no custom big content view is set here.
        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.startcolor))
                        .build();

        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is requested at low importance. Because every type uses the same app_name
        // channel id, this value only applies if this call is the first to create the channel;
        // otherwise the existing channel's importance stays.
        NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);
        manager.notify(new Random().nextInt(), notification);

    }
    else {
        // The older branch needs no channel, so channelId is not computed here.
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        RemoteViews notificationSmallLayout = new RemoteViews(getPackageName(), R.layout.notification_small);
        notificationSmallLayout.setTextViewText(R.id.tv_title2, remoteMessage.getData().get("title"));
        notificationSmallLayout.setTextViewText(R.id.tv_sub2, remoteMessage.getData().get("text"));
        notificationSmallLayout.setViewVisibility(R.id.imageView2, View.GONE);


        // A random notification id is used below, so each text push appears as a separate
        // notification.
        Notification notification =
                new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setContent(notificationSmallLayout)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

        // Adding vibration
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(700);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(new Random().nextInt(), notification);
    }
    }

    /**
     * Decodes a local image file into an ARGB_8888 bitmap, which keeps full color with an alpha
     * channel. It returns null if the file cannot be opened, if decoding fails or if the data is
     * not an image. Any exception is printed and swallowed rather than thrown.
     */
    public Bitmap getBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Try-with-resources closes the file stream even when decoding throws, before the
            // outer catch handles the exception.
            try (FileInputStream input = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(input, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; a file that opens but cannot be decoded returns null
        // straight from decodeStream above.
        return null;
    }
}
