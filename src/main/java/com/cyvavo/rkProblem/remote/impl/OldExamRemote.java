/*
 * Fetches two things on background threads and reports each through an OldExamListener: the
 * past-exam list for the current user's sid, and the ids inside one past exam. Both methods send a
 * GET with query parameters appended to an address from ConfigData. Both treat the reply "1" as
 * empty and parse any other reply as a JSON array with Jackson. They differ on a parse failure:
 * loadOldExams reports onEmpty, while loadOldExamIds reports onError.
 */
package com.cyvavo.rkProblem.remote.impl;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.OldExam;
import com.cyvavo.rkProblem.model.OldExamService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

import java.io.IOException;
import java.util.List;

public class OldExamRemote implements OldExamService {
    @Override
    public void loadOldExams(final OldExamListener<OldExam> listener) {
        Thread thread = new Thread(){
            @Override
            public void run() {
                // sid is read from the static UserFragment.currentUser, which must already be set
                // when this thread runs.
                int sid = UserFragment.currentUser.getSid();
                String ans = HttpUtil.requestString(ConfigData.dataFromJNI(22) + "?sid=" + sid, 8000);

                // Only a null reply leads to onError. An empty string fails to parse and ends in
                // onEmpty.
                if (ans != null) {
                    if (!ans.equals("1")) {
                        ObjectMapper json = new ObjectMapper();
                        JavaType javaType = json.getTypeFactory().constructParametricType(List.class, OldExam.class);
                        try {
                            List<OldExam> olds = json.readValue(ans, javaType);

                            if (olds == null || olds.size() == 0)
                                listener.onEmpty();
                            else
                                listener.onItems(olds);
                        } catch (IOException e) {
                            listener.onEmpty();
                            e.printStackTrace();
                        }
                    } else
                        listener.onEmpty();
                } else {
                    listener.onError();
                }
            }
        };
        thread.start();
    }

    @Override
    public void loadOldExamIds(final int eid, final int oid, final OldExamListener<Long> listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // eid and oid are sent as the "oeid" and "type" query parameters, so eid 12 and
                // oid 3 append "?oeid=12&type=3".
                String ans = HttpUtil.requestString(ConfigData.dataFromJNI(23) + "?oeid=" + eid + "&type=" + oid, 8000);
                if(ans != null) {
                    if(ans.equals("1"))
                        listener.onEmpty();
                    else {
                        ObjectMapper json = new ObjectMapper();
                        JavaType javaType = json.getTypeFactory().constructParametricType(List.class, Long.class);
                        try {
                            List<Long> longs = json.readValue(ans, javaType);
                            // Both a JSON null and an empty array end in onEmpty, so onItems
                            // always receives at least one id.
                            if(longs != null && longs.size() != 0)
                                listener.onItems(longs);
                            else
                                listener.onEmpty();
                        } catch (IOException e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                } else
                    listener.onError();
            }
        };
        thread.start();
    }
}
