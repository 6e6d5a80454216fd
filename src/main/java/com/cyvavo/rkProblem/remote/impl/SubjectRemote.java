/*
 * Loads the subject list and registers a new account, each on its own thread. loadSubjects parses
 * the server's JSON array into Subject objects and passes the result to onSubjects. register posts
 * the phone number, the encrypted password and sid, then turns the reply code into a string for
 * onResult. That string is the raw "1", or a fixed message for "2", for "3", for any other code
 * and for a missing reply.
 */
package com.cyvavo.rkProblem.remote.impl;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.model.SubjectListService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectRemote implements SubjectListService {
    @Override
    public void loadSubjects(final SubjectLoadListener listener) {
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Only a null reply reaches onError here.
                String uri = ConfigData.dataFromJNI(3);
                String ans = HttpUtil.requestString(uri, 5000);
                if(ans != null) {
                    ObjectMapper json = new ObjectMapper();
                    JavaType javaType = json.getTypeFactory().constructParametricType(List.class, Subject.class);
                    try {
                        List<Subject> s = json.readValue(ans, javaType);
                        // An empty array still reaches onSubjects as an empty list, and a JSON
                        // null as null.
                        listener.onSubjects(s);
                    } catch (IOException e) {
                        // A parse failure is only logged, so the listener gets no callback at all.
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }
        };
        thread.start();
    }

    @Override
    public void register(final RegisterResultListener listener, final String phone, final String password, final int sid) {
        Thread thread = new Thread(){
            @Override
            public void run() {
                String uri = ConfigData.dataFromJNI(4);
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                // Only the password goes through ConfigData.encryptMd5WithPublicKey; phone and sid are sent
                // as plain strings.
                params.put("password", ConfigData.encryptMd5WithPublicKey(password));
                params.put("sid", String.valueOf(sid));
                String ans = HttpUtil.requestStringWithParams(uri, 8000, params);
                if(ans != null && !ans.equals("")) {
                    if(ans.equals("1")) {
                        // Only "1" is passed through unchanged. Every other outcome, a network
                        // failure included, arrives as a message string, so callers tell success
                        // apart by comparing the result with "1".
                        listener.onResult(ans);
                    } else if (ans.equals("2")) {
                        listener.onResult("该手机号已被注册");
                    } else if (ans.equals("3")){
                        listener.onResult("账号密码格式错误");
                    } else
                        listener.onResult("未知的神秘错误");
                } else {
                    listener.onResult("网络错误");
                }
            }
        };
        thread.start();
    }
}
