// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no registry here serves.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A path in the database; a single-value read fetches the JSON at the path off the main thread. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Only leading and trailing slashes are stripped and the path is not checked, unlike the
        // Firebase client, which throws DatabaseException for paths holding characters such as
        // '.', '#', '$', '[' or ']'.
        String p = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? p : path + "/" + p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Reads the value once and hands it to onDataChange (or the failure to onCancelled) on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            Object value;
            DatabaseError error = null;
            try {
                value = read();
            } catch (Exception e) {
                value = null;
                // Each call is one fresh REST GET with no cache, and every failure, including a
                // missing URL or a non-2xx status, reaches onCancelled as NETWORK_ERROR; the
                // Firebase client reads through its synced local cache and does not cancel a read
                // for being offline.
                error = new DatabaseError(DatabaseError.NETWORK_ERROR, String.valueOf(e.getMessage()));
            }
            final Object v = value;
            final DatabaseError err = error;
            main.post(() -> {
                if (err != null) {
                    listener.onCancelled(err);
                } else {
                    listener.onDataChange(new DataSnapshot(getKey(), v));
                }
            });
        }, "firebase-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private Object read() throws Exception {
        String base = database.getUrl();
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("no database URL (system property " + FirebaseDatabase.URL_PROPERTY + ")");
        }
        StringBuilder url = new StringBuilder(base.replaceAll("/+$", ""));
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
        }
        url.append(path.isEmpty() ? "/.json" : ".json");
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            JsonElement json = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return DataSnapshot.toValue(json);
        } finally {
            c.disconnect();
        }
    }
}
