package com.ellalor.marketingmanager.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ellalor.marketingmanager.constants.Constants;

/**
 * Holds the app's one Volley request queue, made on the application context so that it outlives
 * the activity that first asks for it, and the image loader that shares it.
 */
public class AppController {

    private static AppController instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private AppController(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController(context);
        }
        return instance;
    }

    /**
     * The tag is what cancelPendingRequests matches; callers pass their activity's simple name.
     * Each request waits up to VOLLEY_SOCKET_TIMEOUT for the server.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.VOLLEY_SOCKET_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * A cancelled request delivers neither its response nor its error.
     */
    public void cancelPendingRequests(String tag) {
        requestQueue.cancelAll(tag);
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }
        return imageLoader;
    }

    /**
     * Keeps the last few images shown in memory, so a scrolled-back row needs no new fetch.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
