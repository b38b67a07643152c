// Stand-in for com.google.firebase.database.DatabaseError (Firebase SDK), written from the app's
// callers.
package com.google.firebase.database;

/**
 * Why a read failed: the text of the network or parse error.
 */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
