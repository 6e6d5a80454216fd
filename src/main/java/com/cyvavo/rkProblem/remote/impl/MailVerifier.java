/*
 * Binds an email address to the stored user in two steps, each as a background request.
 * sendBindMail asks the server to mail a code, and verifyBindCode submits that code. The address
 * is saved through PrefsStore only after the server accepts the code. The address saved is the one
 * passed to verifyBindCode, which does not send it to the server.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.model.MailBindService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱验证服务
 *
 * 实现了提交邮箱和提交验证码功能
 */
public class MailVerifier implements MailBindService{

    /**
     * Null, empty and unrecognized replies all end in onNetworkError, and "4" has no case of its own.
     */
    @Override
    public void sendBindMail(final Context context, final String mail, final BindMailListener listener) {
        new Thread(){
            @Override
            public void run() {
                String username=PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("mail",mail);
                String url = ConfigData.dataFromJNI(43);
                String result= HttpUtil.requestStringWithParams(url,5000,params);
                if(result==null||result.equals("")){
                    listener.onNetworkError();
                }else if(result.equals("1")){
                    listener.onBadMail();
                }else if(result.equals("2")){
                    listener.onLoginInvalid();
                }else if(result.equals("3")){
                    listener.onAlreadyBound();
                }else if(result.equals("5")){
                    // Here "5" is the success code, while in verifyBindCode "5" means an invalid
                    // login. Each endpoint has its own set of codes.
                    listener.onMailSent();
                }else{
                    listener.onNetworkError();
                }
            }
        }.start();
    }

    @Override
    public void verifyBindCode(final Context context, final String code, final String mail, final BindCodeListener listener) {
        new Thread(){
            @Override
            public void run() {
                String username=PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                // Only the user id and the code are sent. The mail argument is not part of the
                // request and is used only for saving after success.
                params.put("code",code);
                String url = ConfigData.dataFromJNI(44);
                String result= HttpUtil.requestStringWithParams(url,5000,params);
                // A null or empty reply goes to onNetworkError, like any unlisted code.
                if(result==null||result.equals("")){
                    listener.onNetworkError();
                }else{
                    switch (result){
                        case "1":
                            // onBound fires before the mail is saved, so a listener that reads the
                            // stored mail right away may still see the previous value.
                            listener.onBound();
                            // 验证通过后保存绑定的邮箱
                            PrefsStore.saveMail(context,mail);
                            break;
                        case "2":
                            listener.onCodeExpired();
                            break;
                        case "3":
                            listener.onWrongCode();
                            break;
                        case "4":
                            listener.onMailTaken();
                            break;
                        case "5":
                            listener.onLoginInvalid();
                            break;
                        default:
                            listener.onNetworkError();
                            break;
                    }
                }
            }
        }.start();
    }
}
