/*
 * Fetches article lists and buys single articles for the stored user, each on its own background
 * thread, and reports every result through the given callback on that thread. loadArticles sends
 * the user id, the acid value and an optional subtime, then parses a JSON array into Article
 * objects. purchaseArticle maps numeric reply codes to callbacks. On success, it deducts the price
 * from the shared current user and persists the new balance.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.model.ArticleModel;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户读书心得仓库
 *
 * 本类实现了读书心得的加载和购买功能
 */
public class ArticleRepository implements ArticleModel{
    @Override
    public void loadArticles(final Context context,final int acid, final long subTime, final ArticleListCallback callback) {
        new Thread(){
            @Override
            public void run() {
                String username= PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("acid",String.valueOf(acid));
                // A subTime of 0 leaves the subtime field out of the request entirely instead of
                // sending "0".
                if(subTime!=0){
                    params.put("subtime",String.valueOf(subTime));
                }
                String url = ConfigData.dataFromJNI(38);
                String result= HttpUtil.requestStringWithParams(url,8000,params);
                if(result==null||result.equals("")){
                    callback.onNetworkError();
                }else if(result.equals("1")) {
                    callback.onEmpty();
                }else{
                    ObjectMapper objectMapper=new ObjectMapper();
                    // The element type is built at runtime because List.class alone would make
                    // Jackson produce maps instead of Article objects.
                    JavaType javaType = objectMapper.getTypeFactory().constructParametricType(List.class, Article.class);
                    try {
                        List<Article> articleList=objectMapper.readValue(result,javaType);
                        callback.onArticles(articleList);
                    } catch (IOException e) {
                        callback.onNetworkError();
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void purchaseArticle(final Context context,final long aid, final int cost, final ArticlePaymentCallback callback) {
        new Thread(){
            @Override
            public void run() {
                String username= PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("aid",String.valueOf(aid));
                String url = ConfigData.dataFromJNI(39);
                String result= HttpUtil.requestStringWithParams(url,5000,params);
                if(result==null||result.equals("")){
                    callback.onNetworkError();
                }else{
                    switch (result){
                        case "1":
                            callback.onAlreadyPaid();
                            break;
                        case "2":
                            callback.onLoginInvalid();
                            break;
                        case "3":
                            callback.onNotEnoughMoney();
                            break;
                        case "4":
                            callback.onArticleMissing();
                            break;
                        case "5":
                            callback.onFree();
                            break;
                        // Only "0" changes local state. cost is the price supplied by the caller,
                        // so a balance of 100 and a cost of 15 leaves 85. That value is written to
                        // PrefsStore before onPaid, so the listener sees the saved balance.
                        case "0": {
                            // UserFragment.currentUser must be set when this reply arrives.
                            User user = UserFragment.currentUser;
                            user.setXhMoney(user.getXhMoney() - cost);
                            PrefsStore.saveXhMoney(context, UserFragment.currentUser.getXhMoney());
                            callback.onPaid();
                            break;
                        }
                        // Any other non-empty reply is treated as a network error.
                        default:
                            callback.onNetworkError();
                            break;
                    }
                }
            }
        }.start();
    }
}
