/*
 * Groups the user-account operations: reading and clearing the cached user, daily check-in,
 * profile and avatar loading, and the exam date. Cached state lives in PrefsStore and
 * ChapterAssets, and balance updates build on the static UserFragment.currentUser. Network work
 * runs on new threads, and listeners are called on those threads. loadUserProfile starts two
 * threads at once, so its profile and avatar callbacks can arrive in any order or at the same
 * time.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.ChapterListActivity;
import com.cyvavo.rkProblem.activity.OldExamActivity;
import com.cyvavo.rkProblem.activity.StudyFragment;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.model.UserService;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRemote implements UserService {
    @Override
    public String getQqGroupUrl() {
        // Both of these getters return a ConfigData string as is and make no request.
        return ConfigData.dataFromJNI(8);
    }

    @Override
    public String getQqChatUrl() {
        return ConfigData.dataFromJNI(7);
    }

    @Override
    public void clearUser(Context context) {
        // Deletes the head-image file and the user prefs, then sets the static caches held by
        // three screen classes to null. The next reader of those fields therefore finds nothing
        // left over from the previous user.
        ChapterAssets.deleteBitmap(context, "user_headImg");
        PrefsStore.clearUserPrefs(context);
        OldExamActivity.exams = null;
        ChapterListActivity.chapters = null;
        StudyFragment.articleClassifies = null;
    }

    @Override
    public User getUser(Context context) {
        // Returns the user rebuilt from PrefsStore, which loadUserProfile overwrites with each
        // server copy.
        return PrefsStore.loadUser(context);
    }

    @Override
    public void checkIn(final Context context, final CheckInListener listener) {
        final String userId = PrefsStore.getUserId(context);
        Thread thread = new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("loginCode", userId);
                String ans = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(20), 5000, params);
                if (ans != null && !ans.equals("")) {
                    // This endpoint uses "1" for an invalid login and "0" for a repeat check-in.
                    // Any other reply is parsed as the amount earned, so "5" gives x = 5.
                    if (ans.equals("1"))
                        listener.onLoginInvalid();
                    else if (ans.equals("0"))
                        listener.onAlreadyCheckedIn();
                    else {
                        try {
                            int x = Integer.valueOf(ans);
                            // onCheckedIn fires before the stored balance is written. The new
                            // balance builds on the in-memory currentUser, e.g. balance 10 and
                            // amount 3 store 13, or 16 when vipEndTime is non-zero. Any exception
                            // in this block, even after onCheckedIn, is reported through onNetworkError.
                            listener.onCheckedIn(x);
                            // VIP users get the amount twice
                            if (UserFragment.currentUser.getVipEndTime() != 0)
                                PrefsStore.saveXhMoney(context, UserFragment.currentUser.getXhMoney() + x * 2);
                            else
                                PrefsStore.saveXhMoney(context, UserFragment.currentUser.getXhMoney() + x);
                        }catch (Exception e) {
                            listener.onNetworkError();
                        }
                    }
                } else {
                    listener.onNetworkError();
                }
            }
        };
        thread.start();
    }

    @Override
    public void loadUserProfile(final Context context, final ProfileListener listener) {
        final String userId = PrefsStore.getUserId(context);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // show the cached user first, then refresh it from the server
                User user = getUser(context);
                // Only the cached copy is tagged with sign 1 before the first onProfile; the server
                // copy is passed on as parsed.
                user.setSign(1L);
                // The cached profile is sent before the request, so the listener gets data even
                // when the network fails. A null reply gives no further callback.
                listener.onProfile(user);

                String url = ConfigData.dataFromJNI(9);
                Map<String, String> params = new HashMap<>();
                params.put("loginCode", userId);
                String ans = HttpUtil.requestStringWithParams(url, 10000, params);
                if (ans != null) {
                    if (ans.equals("1")) {
                        listener.onLoginInvalid();
                    } else {
                        ObjectMapper mapper = new ObjectMapper();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(ans);
                            // The "user" field holds the user as a JSON string that Jackson maps
                            // to User. It is saved before the listener sees it, so getUser returns
                            // the new copy afterwards.
                            user = mapper.readValue(jsonObject.getString("user"), User.class);
                            PrefsStore.saveUser(context, user);
                            listener.onProfile(user);
                            String num = jsonObject.getString("num");
                            // onNewMessages fires only for a count other than "0".
                            if (num != null && !num.equals("0")) {
                                listener.onNewMessages(num);
                            }
                        } catch (IOException e) {
                            // Parse failures are only logged, so the listener keeps the cached
                            // profile from the first onProfile call.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        thread.start();
        Thread thread1 = new Thread() {
            @Override
            public void run() {
                // use the cached head image, download it only when missing
                Bitmap bitmap = ChapterAssets.readBitmap(context, "user_headImg");
                // A cached head image is always used as is. The download happens only once
                // clearUser, or anything else, has removed the file.
                if (bitmap != null) {
                    listener.onAvatar(bitmap);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", userId);
                    String url = ConfigData.dataFromJNI(10);
                    // The login code is sent as the "id" parameter, and a null bitmap gives no
                    // callback.
                    bitmap = HttpUtil.requestBitmapWithParams(url, 10000, params);

                    if (bitmap != null) {
                        ChapterAssets.saveBitmap(context, "user_headImg", bitmap);
                        listener.onAvatar(bitmap);
                    }
                }
            }
        };
        thread1.start();
    }

    @Override
    public void loadExamTime(final Context context, final ExamTimeListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The stored end is compared with the start of today. With today starting at 1000
                // and a stored end of 2000, onUpdate(2000, 1000) fires with no request, while a
                // stored end of 500 or 1000 asks the server.
                long endTime = PrefsStore.getExamTime(context);
                long today = DateUtil.getTodayStartMillis();
                if(today < endTime)
                    listener.onUpdate(endTime, today);
                else {
                    String result = HttpUtil.requestString(ConfigData.dataFromJNI(21), 5000);
                    if (result != null && !result.equals("")){
                        try {
                            long et = Long.valueOf(result);
                            // A server time already in the past is reported but not stored, so the
                            // next call asks the server again. A non-numeric reply goes to
                            // onError.
                            if(et >= today)
                                PrefsStore.saveExamTime(context, et);
                            listener.onUpdate(et, today);
                        }catch (Exception e) {
                            listener.onError();
                        }
                    } else {
                        listener.onError();
                    }
                }
            }
        };
        thread.start();
    }

}
