// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase SDK), written from
// the app's callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain service base whose push callbacks do nothing until a subclass overrides them. Nothing
 * delivers pushes here; a test calls onMessageReceived itself.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
