/*
 * Unbound started service whose one job is to clear a notification when the task is swiped away.
 */
package com.syrarex.heart.music.video.status.maker.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyApplication before Android 8. When the user removes the app from the recent tasks,
 * it clears the render progress notification (id 500), which would otherwise stay behind.
 */
public class YourService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // 500 must match the id the progress notification is posted with.
            manager.cancel(500);
        }
        // The service stops itself once its one job is done.
        stopSelf();
    }
}
