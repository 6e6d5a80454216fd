/*
 * Plays a raw sound resource once through a new MediaPlayer unless the static flag is off. Each
 * call builds its own player and frees it when playback ends, so overlapping calls can play at the
 * same time.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the short answer sounds from res/raw (right, wrong, five right in a row) while the sound
 * setting is on. The flag lives in memory; UserPresenter copies it from and to PrefsStore's
 * musicOpen, which defaults to on. Written from its callers.
 */
public class ToastUtil {
    /**
     * Static, so one switch holds for the whole process; it starts true until setMusicEnabled
     * changes it.
     */
    private static boolean musicEnabled = true;

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void show(Context context, int rawResId) {
        // When the flag is off, this returns before any player is created, so nothing needs
        // releasing.
        if (!musicEnabled) {
            return;
        }
        // create returns null when the sound cannot be opened.
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completion callback is the only place this player is released; nothing else
                // keeps a reference to it.
                mp.release();
            }
        });
        player.start();
    }
}
