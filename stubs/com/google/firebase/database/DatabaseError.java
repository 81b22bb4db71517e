// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no registry here serves.
package com.google.firebase.database;

/** Why a read failed. */
public class DatabaseError {
    public static final int NETWORK_ERROR = -24;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
