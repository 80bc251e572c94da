// Stand-in for the Firebase Realtime Database: one in-memory JSON tree per process,
// seeded from seed.json.
package com.google.firebase.database;

/** Thrown for invalid keys and failed value conversions. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
