package com.solvimex.enhancements;

import android.app.Application;

/**
 * The application. isconnected tells whether MyService holds a link to the base.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public boolean isconnected;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isIsconnected() {
        return isconnected;
    }

    public void setIsconnected(boolean isconnected) {
        this.isconnected = isconnected;
    }
}
