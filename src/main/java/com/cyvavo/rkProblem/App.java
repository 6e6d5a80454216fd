package com.cyvavo.rkProblem;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Where the app starts: opens the local database before any screen runs.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
    }
}
