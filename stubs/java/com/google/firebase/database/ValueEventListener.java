// Stand-in for com.google.firebase.database.ValueEventListener (Firebase SDK), written from the
// app's callers.
package com.google.firebase.database;

/**
 * Hears the value read at a {@link DatabaseReference}, or the failure, on the main thread.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
