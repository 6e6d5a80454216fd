/*
 * Sends profile updates to the server and writes selected user fields to the "user"
 * SharedPreferences file. updateUserInfo adds the stored login code to the caller's parameter map
 * and posts it to the URL the caller passes. The two getters return addresses from
 * ConfigData.dataFromJNI. saveUserField and selectSubject write only to local preferences, on the
 * caller's thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.model.UserInfoService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.Map;

/**
 * 用户信息服务接口实现类
 */

public class UserInfoApiImpl implements UserInfoService {

    @Override
    public void updateUserInfo(Map param, String url, Context context, UserInfoUpdateListener listener){
        // The login code is added on the calling thread before the worker starts, so the caller's
        // map is changed and must accept String keys and values.
        param.put("loginCode",PrefsStore.getUserId(context));
        new Thread(){
            public void run() {
                String result = HttpUtil.requestStringWithParams(url,8000,param);
                // The reply goes to onResult unchanged, null included, on the worker thread.
                listener.onResult(result);
            }
        }.start();
    }

    @Override
    public String getXhNumUpdateUrl(){
        return ConfigData.dataFromJNI(11);
    }

    @Override
    public String getInfoUpdateUrl(){
        return ConfigData.dataFromJNI(12);
    }

    @Override
    public void saveUserField(Context context, int type, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // Types 1, 2 and 3 choose the field to write. Any other type writes nothing, but commit
        // still runs.
        switch (type){
            case 1:
                editor.putString("ny_num", data);
                break;
            case 2:
                editor.putString("nickName", data);
                break;
            case 3:
                // Non-numeric data, for example "abc", makes Integer.parseInt throw before commit,
                // so nothing is saved.
                editor.putInt("sex",Integer.parseInt(data));
                break;
        }
        // commit writes synchronously and blocks the calling thread until the data is stored.
        editor.commit();
    }

    @Override
    public void selectSubject(Context context,Subject subject) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // Subject id, level and name are written in one editor, so a single commit replaces the
        // previous selection.
        editor.putInt("sid",subject.getSid());
        editor.putInt("level",subject.getLevel());
        editor.putString("sname",subject.getSname());
        editor.commit();
    }
}
