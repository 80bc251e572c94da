// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from seed.json.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
