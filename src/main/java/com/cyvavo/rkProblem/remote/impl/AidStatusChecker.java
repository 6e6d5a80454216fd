/*
 * Sends the stored user id and an article id to a server address from ConfigData on a new
 * background thread, then maps the plain-text reply to exactly one listener callback. Short codes
 * mean a missing article or an invalid login, a negative integer is an asking price, and any other
 * reply is encoded article content. Every callback runs on that worker thread, not on the caller's
 * thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.model.ArticleContentService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交读书心得（aid）请求，并按服务器返回结果分发回调
 */
public class AidStatusChecker implements ArticleContentService{

    @Override
    public void loadArticleContent(final Context context, final long aid, final ArticleContentListener listener) {
        new Thread(){
            @Override
            public void run() {
                String username=PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("aid",String.valueOf(aid));
                String url = ConfigData.dataFromJNI(40);
                String result= HttpUtil.requestStringWithParams(url,8000,params);
                // A null or empty reply goes to onNetworkError.
                if(result==null||result.equals("")){
                    listener.onNetworkError();
                }else if(result.equals("1")){
                    listener.onArticleMissing();
                }else if(result.equals("2")){
                    listener.onLoginInvalid();
                }else if(InputValidator.isNegativeInteger(result)){
                    // substring(1) drops the leading minus sign, so "-15" gives a price of 15.
                    int price=Integer.parseInt(result.substring(1,result.length()));
                    listener.onPrice(price);
                }else{
                    // Any other reply goes through decodeBase64 and is reported as the content.
                    listener.onContent(ConfigData.decodeBase64(result));
                }
            }
        }.start();
    }
}
