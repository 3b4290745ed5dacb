/*
 * Holds app-wide state for one process: static fields that screens set and read to pass choices to
 * each other, a lazily made analytics Tracker and a lazily made Volley queue. getInstance works
 * only after onCreate has run, and the synchronized getters make every caller share one Tracker
 * and one queue.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvavio.shayari.R;

/**
 * The application: one Volley queue and one analytics Tracker for the whole app, and the state
 * that the screens hand to each other.
 */
public class ApplicationContext extends Application {
    public static boolean isCameFromWithinIndexFragment;
    public static String selectedMenuTitle;
    public static boolean justFromActivity;
    public static int selectedMessageIndex;
    public static int count;
    public static int adflag;

    /**
     * Null until onCreate stores the running application.
     */
    private static ApplicationContext instance;
    private RequestQueue requestQueue;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ApplicationContext getInstance() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    /**
     * Tags the request so that all requests under one tag can be cancelled together through the
     * queue. The queue is built on the application context, so it outlives any activity.
     */
    public synchronized <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
