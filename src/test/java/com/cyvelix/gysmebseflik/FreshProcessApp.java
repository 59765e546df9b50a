package com.cyvelix.gysmebseflik;

import android.app.Application;

/**
 * The test run's application (robolectric.properties): each test starts as a fresh process would,
 * with the app's static state anew ({@link Host#freshProcess()}).
 */
public class FreshProcessApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Host.freshProcess();
    }
}
