/*
 * Compares the app's installed version name with a version string fetched from the server, and
 * sends the user to an app store or a web page to update. login runs the check on a background
 * thread and passes the result to AboutActivity's static setters before telling the listener.
 * logout and isLoggedIn open a store. getToken formats the local version name and code as one
 * string.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvavo.rkProblem.activity.AboutActivity;
import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.tool.AppUtils;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

/**
 * 检查应用更新版本，并提供跳转到应用商店的功能
 */
public class AppUpdater implements AuthService{
    @Override
    public void login(final Context context, final LoginListener listener) {
        new Thread(){
            @Override
            public void run() {
                String url = ConfigData.dataFromJNI(48);
                String result= HttpUtil.requestString(url,3000);
                if(result==null||result.equals("")){
                    listener.onLoginError();
                }else{
                    String version=AppUtils.getVersionName(context);
                    // Any difference counts as an update, not only a newer server version: a local
                    // "1.2" against a server "1.1" still sets hasUpdate to true.
                    boolean hasUpdate=!version.equals(result);
                    // AboutActivity is updated before the listener is called, so code that reacts
                    // to onLoginResult already sees the new values.
                    AboutActivity.setVersion(result);
                    AboutActivity.setHasUpdate(hasUpdate);
                    listener.onLoginResult(result,hasUpdate);
                }
            }
        }.start();
    }

    @Override
    public void logout(Context context) {
        /*
        * 跳转到应用商店，未安装对应应用商店时打开指定链接
        * */
        String channel=AppUtils.getChannel(context);
        if(channel!=null&&AppUtils.isAppInstalled(context,channel)){
            AppUtils.openMarket(context,channel);
        }else {
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String url = ConfigData.dataFromJNI(49);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @Override
    public String getToken(Context context) {
        // For version name "2.1" and version code 15, this returns "V 2.1(15)".
        return "V "+AppUtils.getVersionName(context)+"("+AppUtils.getVersionCode(context)+")";
    }

    @Override
    public boolean isLoggedIn(Context context) {
        /*
         * 判断是否安装了应用商店，
         * 如果安装了，直接跳转至应用商店
         * */
        boolean isLogin=false;
        // Stops at the first installed store in the map's iteration order and opens it. A result
        // of false means no store was found and nothing was opened.
        for(String channel:AppUtils.CHANNEL_MARKETS.values()){
            if(AppUtils.isAppInstalled(context,channel)){
                AppUtils.openMarket(context,channel);
                isLogin=true;
                break;
            }
        }
        return isLogin;
    }
}
