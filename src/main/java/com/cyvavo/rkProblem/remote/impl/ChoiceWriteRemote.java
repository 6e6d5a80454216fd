/*
 * Fetches three ranking sections for the stored user in one background request and reports each
 * one to a RankingListener. loadRankings posts the login code and maps the replies "1" and "2" to
 * onEmpty and onLoginInvalid. Any other reply is read as a JSON object, and its "writeNum",
 * "writeTime" and "oidNum" objects are handled in that order. Each object's "list" string goes
 * through parseChoiceWrites, and its "my" integer is passed with the list to the matching section
 * callback. Every callback runs on the worker thread, not the caller's.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.model.RankingService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWriteRemote implements RankingService{
    /**
     * Parses a JSON array of ChoiceWrite; on a parse error it calls onError and returns null,
     * which the caller uses to skip that section.
     */
    public List<ChoiceWrite> parseChoiceWrites(String content, RankingListener listener) {
        // The JavaType makes Jackson build a List of ChoiceWrite objects rather than a list of
        // untyped maps.
        ObjectMapper json = new ObjectMapper();
        JavaType javaType = json.getTypeFactory().constructParametricType(List.class, ChoiceWrite.class);
        try {
            List<ChoiceWrite>list = json.readValue(content, javaType);
            // For an empty array, onEmpty fires and the content is parsed again and returned. An
            // empty array therefore still reaches the section callback as an empty list, while the
            // JSON literal null returns null and the section is skipped.
            if(list == null || list.size() == 0)
                listener.onEmpty();
            else
                return list;
            return json.readValue(content, javaType);
        } catch (IOException e) {
            listener.onError();
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadRankings(final Context context, final RankingListener listener) {
        // All network and parsing work runs on this new thread, so loadRankings returns before any
        // reply arrives.
        Thread thread = new Thread(){
            @Override
            public void run() {
                String userId = PrefsStore.getUserId(context);
                Map<String, String> params = new HashMap<>();
                params.put("loginCode", userId);
                String ans = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(32),5000, params);
                // A null or empty reply goes straight to onError.
                if(ans != null && !ans.equals("")) {
                    if (ans.equals("1"))
                        listener.onEmpty();
                    else if (ans.equals("2"))
                        listener.onLoginInvalid();
                    else {
                        JSONObject jsonObject;
                        try {
                            // A reply that is neither "1", "2" nor a JSON object throws here and
                            // ends in a single onError, with no section callbacks.
                            jsonObject = new JSONObject(ans);
                            // A missing key throws JSONException and ends in onError, but
                            // sections parsed before it have already been reported.
                            JSONObject dayNum = jsonObject.getJSONObject("writeNum");
                            List<ChoiceWrite> dayNums = parseChoiceWrites(dayNum.getString("list"), listener);
                            // A section whose list fails to parse is skipped, and the next section
                            // is still processed, so one reply can produce both onError and
                            // later section callbacks.
                            if(dayNums != null) {
                                // "my" is read only after its list parsed. A missing "my" on a
                                // good list throws and stops the sections after it.
                                int myDayNum = dayNum.getInt("my");
                                listener.onWriteNumRanking(dayNums, myDayNum);
                            }

                            JSONObject dayTime = jsonObject.getJSONObject("writeTime");
                            List<ChoiceWrite> dayTimes = parseChoiceWrites(dayTime.getString("list"), listener);
                            if(dayTimes != null) {
                                int myDayTime = dayTime.getInt("my");
                                listener.onWriteTimeRanking(dayTimes, myDayTime);
                            }

                            JSONObject dayHistory = jsonObject.getJSONObject("oidNum");
                            List<ChoiceWrite> dayHistories = parseChoiceWrites(dayHistory.getString("list"), listener);
                            if(dayHistories != null) {
                                int myHistory = dayHistory.getInt("my");
                                listener.onOidNumRanking(dayHistories, myHistory);
                            }
                        } catch (JSONException e) {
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
