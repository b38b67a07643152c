// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase SDK), written from the app's
// callers.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message carrying its data map. A test builds one from a map and hands it to the
 * service's onMessageReceived.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
