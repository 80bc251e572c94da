// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from seed.json.
package com.google.firebase.database;

/** Error passed to onCancelled; never produced by this stand-in. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
