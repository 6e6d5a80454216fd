/*
 * Logs in on a background thread. It chooses the request field from the account's format, checks
 * the password, hashes it through ConfigData, and attaches a per-install device code. It stores
 * the 32-character login code the server returns. Outcomes reach listener.onResult as strings: "1"
 * means success, and the other strings are messages to show the user.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.model.LoginService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录数据层实现类
 */

public class LoginApiImpl implements LoginService {

    @Override
    public void login(LoginResultListener listener, Context context, String username, String password) {
        new Thread(){
            @Override
            public void run(){
                //创建请求参数
                Map<String,String> param = new HashMap<>();
                //按账号类型设置参数
                if(InputValidator.isPhoneNumber(username)){
                    // The formats are tried in order: phone, email, username. An account that
                    // matches more than one is sent under the first match only.
                    param.put("phone",username);
                }else if(InputValidator.isEmail(username)){
                    param.put("mail",username);
                }else if(InputValidator.isValidUsername(username)){
                    param.put("xhNum",username);
                }else {
                    listener.onResult("账号格式有误，应为手机、邮箱或星火号");
                    return;
                }

                //密码符合规范时
                if(InputValidator.isValidPassword(password)) {
                    //加密用户密码
                    param.put("password", ConfigData.encryptMd5WithPublicKey(password));
                    //读取存储的设备号
                    long deviceCode = PrefsStore.getDeviceCode(context);
                    //若未存储设备号
                    if(deviceCode == 0){
                        //生成新的设备号
                        deviceCode = DateUtil.getCurrentMillis();
                        //存储到本地
                        PrefsStore.saveDeviceCode(context,deviceCode);
                    }
                    // The device code is made once from the current millis when the stored value
                    // is 0, then saved. Later logins from this install send that same value.
                    param.put("deviceCode",String.valueOf(deviceCode));
                    //post请求
                    String apikey = ConfigData.dataFromJNI(6);
                    // Uses an 8000 timeout, longer than the 5000 of most other requests in these
                    // services.
                    String loginCode = HttpUtil.requestStringWithParams(apikey,8000,param);
                    if(loginCode == null){
                        listener.onResult("网络连接失败");
                    }else {
                        //若返回32位登录码则保存，并通知activity
                        if(loginCode.length()==32){
                            // The login code is stored with saveUserId. The other services read it
                            // back with getUserId and send it as loginCode.
                            PrefsStore.saveUserId(context,loginCode);
                            listener.onResult("1");
                        }else if(loginCode.equals("2")){
                            listener.onResult("账号或密码错误");
                        }
                        // This is a separate if, not part of the chain above. A "1" reply is
                        // neither 32 characters nor "2", so only one message is sent. A reply that
                        // matches none of the checks sends no callback.
                        if(loginCode.equals("1")){
                            listener.onResult("账号或密码格式有误");
                        }
                    }
                }else {
                    listener.onResult("密码应为6-20位，仅含数字、字母或符号");
                }
            }
        }.start();
    }
}
