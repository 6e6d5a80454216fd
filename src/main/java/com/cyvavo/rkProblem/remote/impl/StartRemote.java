/*
 * Manages the start-screen advert: a bitmap cached under the name "start", plus its id, end time
 * and url in PrefsStore. refreshStartAd asks the server on a new thread. On reply "1" it clears
 * both caches; otherwise it stores the new details and downloads the image only when the advert id
 * has changed. loadStartImage and getStartUrl read those caches on the caller's thread, so they
 * reflect whatever the last finished refresh wrote.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.model.StartAdService;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.MottoPicker;
import com.cyvavo.rkProblem.tool.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRemote implements StartAdService {
    @Override
    public void loadStartImage(StartImageListener listener, Context context) {
        // Passes the listener whatever ChapterAssets holds under "start", with no network request.
        listener.onImage(ChapterAssets.readBitmap(context, "start"));
    }

    @Override
    public void refreshStartAd(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String s = HttpUtil.requestString(ConfigData.dataFromJNI(1), 10000);
                // A null reply leaves both caches untouched, and a JSON error is only logged, so a
                // refresh never reports anything to its caller.
                if ( s != null) {
                    if (s.equals("1")){
                        PrefsStore.clearStartPrefs(context);
                        ChapterAssets.deleteBitmap(context, "start");
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            long newId = jsonObject.getLong("aid");
                            // The old id must be read before saveStart overwrites it, or the
                            // change check below would always see equal ids.
                            long id = PrefsStore.getAid(context);
                            long endTime = jsonObject.getLong("endtime");
                            String urlStr = jsonObject.getString("url");
                            PrefsStore.saveStart(context, newId, endTime, urlStr);

                            // download the image only when the id changed
                            if(id != newId) {
                                // The new id is sent as the "id" query parameter. A null bitmap
                                // leaves the cached image unchanged.
                                Bitmap bitmap = HttpUtil.requestBitmap(ConfigData.dataFromJNI(2) + "?id=" + newId, 10000);
                                if (bitmap != null)
                                    ChapterAssets.saveBitmap(context, "start", bitmap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    public String getStartUrl(Context context) {
        // Returns the url stored by refreshStartAd.
        return PrefsStore.getStartUrl(context);
    }

    @Override
    public String getLoginCode(Context context) {
        // Returns the same PrefsStore login code that the other services post as "loginCode".
        String userId = PrefsStore.getUserId(context);
        return userId;
    }

    @Override
    public String getRandomMotto() {
        return MottoPicker.randomMotto();
    }
}
