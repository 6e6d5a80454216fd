/*
 * Runs once when the process starts. onCreate initializes DBFlow's FlowManager with the
 * application, then configures the Album picker with an AlbumImageLoader, so both are ready before
 * any activity uses them.
 */
package com.cyvavo.rkProblem;

import android.app.Application;

import com.cyvavo.rkProblem.tool.AlbumImageLoader;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

/**
 * Where the app starts: opens the local database and gives the album picker the app's image loader
 * before any screen runs.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new AlbumImageLoader()).build());
    }
}
