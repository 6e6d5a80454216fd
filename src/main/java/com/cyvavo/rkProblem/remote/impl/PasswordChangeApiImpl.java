/*
 * Sends a password change on a background thread with the stored login code, the current password
 * and the new one, using an 8000 timeout. Whatever HttpUtil returns, null included, goes to
 * onResult unchanged on that thread, so the listener decides what each reply means.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.model.PasswordChangeService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码请求实现类
 */

public class PasswordChangeApiImpl implements PasswordChangeService {

    @Override
    public void changePassword(Context context, String currentPass, String newPass, PasswordChangeListener passwordChangeListener) {
        new Thread(){
            public void run(){
                String loginCode = PrefsStore.getUserId(context);
                String apikey = ConfigData.dataFromJNI(13);
                Map<String,String> param = new HashMap<>();
                param.put("loginCode",loginCode);
                param.put("password",currentPass);
                param.put("newPassword",newPass);
                String result = HttpUtil.requestStringWithParams(apikey,8000,param);
                passwordChangeListener.onResult(result);
            }
        }.start();
    }
}
