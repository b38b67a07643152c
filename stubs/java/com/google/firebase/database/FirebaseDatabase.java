// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase SDK), written from the
// app's callers.
package com.google.firebase.database;

/**
 * Hands out references to paths of the database served over HTTP (see {@link DatabaseReference}).
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
