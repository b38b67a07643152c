// Stand-in for com.google.firebase.FirebaseApp (Firebase SDK), written from the app's callers.
package com.google.firebase;

import android.content.Context;

/**
 * Nothing needs setting up for the stand-ins, so initialising only hands back the one app.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
