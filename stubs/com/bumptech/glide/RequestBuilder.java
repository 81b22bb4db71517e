// Stand-in for Glide (com.bumptech.glide), which no registry here serves.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image request: loads the image off the main thread and sets it on the ImageView on the main
 * thread, unless a newer request for the same view came first. Until then the placeholder shows.
 */
public class RequestBuilder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String model;
    private boolean centerCrop;
    private int placeholderId;

    RequestBuilder(Context context, String model) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.model = model;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public void into(final ImageView view) {
        view.setTag(this);
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (model == null || model.isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            // Each load decodes the whole image at full size with no memory or disk cache, unlike
            // Glide, which caches results and scales them to the view.
            final Bitmap bitmap = decode();
            MAIN.post(() -> {
                if (bitmap != null && view.getTag() == RequestBuilder.this) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decode() {
        try (InputStream in = open()) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private InputStream open() throws Exception {
        String lower = model.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(model).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() / 100 != 2) {
                c.disconnect();
                return null;
            }
            return c.getInputStream();
        }
        if (lower.startsWith("content://") || lower.startsWith("file://") || lower.startsWith("android.resource://")) {
            return context.getContentResolver().openInputStream(Uri.parse(model));
        }
        return new FileInputStream(model);
    }
}
