// Stand-in for Glide (com.bumptech.glide), which no registry here serves.
package com.bumptech.glide;

import android.content.Context;

/** Starts image requests for one context. */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A request for the image at a URL (http, https, file or content) or a file path. */
    public RequestBuilder load(String string) {
        return new RequestBuilder(context, string);
    }
}
