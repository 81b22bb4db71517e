// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no registry here serves.
package com.google.firebase.database;

/**
 * The database: a JSON tree read over HTTP from the server stand-in, in the form of the Realtime
 * Database REST interface (GET {url}/{path}.json). The URL is the system property
 * {@value #URL_PROPERTY} (the server the app is pointed at); with none set, reads are cancelled.
 */
public class FirebaseDatabase {
    public static final String URL_PROPERTY = "elvasense.server.url";

    private static FirebaseDatabase instance;

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String url = System.getProperty(URL_PROPERTY);
        if (instance == null || !String.valueOf(url).equals(String.valueOf(instance.url))) {
            instance = new FirebaseDatabase(url);
        }
        return instance;
    }

    String getUrl() {
        return url;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
