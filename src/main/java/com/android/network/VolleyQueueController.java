package com.android.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every NetworkStringHelper sends through.
 */
public class VolleyQueueController {

    private static VolleyQueueController instance;

    private RequestQueue mRequestQueue;

    private VolleyQueueController() {
    }

    public static synchronized VolleyQueueController getInstance() {
        if (instance == null) {
            instance = new VolleyQueueController();
        }
        return instance;
    }

    /**
     * Made on first use from the application context, so no Activity is kept alive by it.
     */
    public synchronized RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }
}
