// Stand-in for com.google.firebase.database.DatabaseError (Firebase SDK), written from the app's
// callers.
package com.google.firebase.database;

/**
 * A failed read, handed to ValueEventListener.onCancelled.
 */
public class DatabaseError {
}
