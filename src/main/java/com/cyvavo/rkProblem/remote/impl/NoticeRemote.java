/*
 * Loads the user's notices, either by syncing with the server or by paging the local QuestionDao
 * store, and can also delete them all. loadNotices picks the mode from nTime. Long.MAX_VALUE posts
 * the login code, saves any notices returned, and then reports the full local list for
 * UserFragment.currentUser. Any other value only reads the stored notices before that time. Both
 * methods run on their own thread and read the shared static currentUser.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.Notice;
import com.cyvavo.rkProblem.model.NoticeService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.QuestionDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeRemote implements NoticeService {
    @Override
    public void loadNotices(final Context context, final long nTime, final NoticeListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Long.MAX_VALUE asks for fresh notices from the server, other values page the local store
                if(nTime == Long.MAX_VALUE) {
                    String userId = PrefsStore.getUserId(context);

                    Map<String, String> params = new HashMap<>();
                    params.put("loginCode", userId);
                    String ans = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(47), 8000, params);
                    if(ans != null && !ans.equals("")) {
                        // "2" means the login is invalid. "1" means the server has nothing new, so
                        // the stored notices are shown instead, or onEmpty fires when there are
                        // none.
                        if (ans.equals("2")) {
                            listener.onLoginInvalid();
                        } else if (ans.equals("1")) {
                            List<Notice> notices = QuestionDao.getNoticesBefore(UserFragment.currentUser.getUid(), Long.MAX_VALUE);
                            if(notices == null || notices.size() == 0)
                                listener.onEmpty();
                            else
                                listener.onNotices(notices, Long.MAX_VALUE);
                        } else {
                            long newTime;
                            List<Notice> notices;
                            ObjectMapper json = new ObjectMapper();
                            JavaType javaType = json.getTypeFactory().constructParametricType(List.class, Notice.class);
                                try {
                                    notices = json.readValue(ans, javaType);

                                    // newTime comes from the last element of the server's list,
                                    // taken before saving, so it follows the server's order. For
                                    // example, notices with ntime 100, 200 and 300 give newTime
                                    // 300.
                                    newTime = notices.get(notices.size() - 1).getNtime();
                                    // Notices are saved and then re-read, so the listener gets the
                                    // merged local list, older stored notices included, not just
                                    // the new ones.
                                    QuestionDao.saveNotices(notices);
                                    notices = QuestionDao.getNoticesBefore(UserFragment.currentUser.getUid(),Long.MAX_VALUE);
                                    listener.onNotices(notices, newTime);
                                } catch (IOException e) {
                                    listener.onError();
                                    e.printStackTrace();
                                }
                        }
                    } else {
                        listener.onError();
                    }
                } else {
                    // A local page passes 0 as the time, while a sync passes newTime, or
                    // Long.MAX_VALUE when the server had nothing new.
                    List<Notice> notices = QuestionDao.getNoticesBefore(UserFragment.currentUser.getUid(), nTime);
                    if(notices == null || notices.size() == 0) {
                        listener.onEmpty();
                    } else
                        listener.onNotices(notices, 0);
                }
            }
        };
        thread.start();
    }

    @Override
    public void clearNotices() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // No listener is involved, so callers get no signal when the deletion finishes.
                QuestionDao.deleteNotices(UserFragment.currentUser.getUid());
            }
        };
        thread.start();
    }
}
