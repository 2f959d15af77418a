package com.tortafen.recipes.food.data;

import android.app.Application;
import android.util.Log;

public class ThisApplication extends Application {
    private static ThisApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static ThisApplication getInstance() {
        return mInstance;
    }

    /**
     * No analytics service is part of this app: the event is only written to the log.
     */
    public void trackEvent(String category, String action, String label) {
        Log.i("ThisApplication", category + " / " + action + " / " + label);
    }
}
