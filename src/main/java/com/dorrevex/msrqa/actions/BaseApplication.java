/*
 * Application subclass that exposes itself through a static accessor and creates one Volley
 * request queue for the process on first use.
 */
package com.dorrevex.msrqa.actions;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用入口，持有全局唯一的请求队列
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking at the same time still share a single queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}
