/*
 * Handles a forgotten password in two steps on background threads. sendResetMail asks the server
 * to mail a code to an address, and resetPassword submits that code with a new password. Both turn
 * short server status strings into specific listener callbacks, called on the worker thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.net.Uri;

import com.cyvavo.rkProblem.model.PasswordResetService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.InputValidator;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码请求实现类
 */

public class PasswordResetApiImpl implements PasswordResetService {

    @Override
    public void sendResetMail(String account, ResetMailListener listener) {
        // "1" calls onBadMail and "2" calls onMailNotBound. An all-digit reply goes to onResult;
        // anything else, including null or empty, calls onError.
        new Thread(){
            public void run() {
                // Uri.encode escapes characters such as '@' and '+', so the address reaches the
                // server as one query parameter.
                String result = HttpUtil.requestString(ConfigData.dataFromJNI(45)+"?mail="+Uri.encode(account),5000);
                if(result==null || result.equals("")){
                    listener.onError();
                    return;
                }
                if(result.equals("1")){
                    listener.onBadMail();
                    return;
                }
                if(result.equals("2")){
                    listener.onMailNotBound();
                    return;
                }
                // Only an all-digit reply counts as success, and it is passed on as text.
                if(InputValidator.isDigits(result)){
                    listener.onResult(result);
                }else
                    listener.onError();
            }
        }.start();
    }

    @Override
    public void resetPassword(String account, String password, String captcha, ResetListener listener) {
        new Thread(){
            public void run() {
                Map<String,String> param = new HashMap<>();
                // The account goes in the uid field. The password is hashed with the same
                // ConfigData.encryptMd5WithPublicKey call the login request uses.
                param.put("uid",account);
                param.put("code",captcha);
                param.put("password",ConfigData.encryptMd5WithPublicKey(password));
                // Uses a 6000 timeout.
                String result = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(46),6000,param);
                if(result == null || result.equals("")){
                    listener.onNetworkError();
                    return;
                }
                // Server replies "1"–"4" become codes 0–3. Any other reply keeps -1 and falls to
                // the default onNetworkError, as null or empty does above.
                int code = -1;
                // For example, reply "4" becomes code 3 and leads to onPasswordReset, while reply
                // "5" keeps -1 and leads to onNetworkError.
                switch (result){
                    case "1":
                        code = 0;
                        break;
                    case "2":
                        code = 1;
                        break;
                    case "3":
                        code = 2;
                        break;
                    case "4":
                        code = 3;
                        break;
                }

                switch (code){
                    case 0:
                        listener.onCodeExpired();
                        break;
                    case 1:
                        listener.onWrongCode();
                        break;
                    case 2:
                        listener.onBadPassword();
                        break;
                    case 3:
                        listener.onPasswordReset();
                        break;
                    default:
                        listener.onNetworkError();
                }
            }
        }.start();
    }
}
