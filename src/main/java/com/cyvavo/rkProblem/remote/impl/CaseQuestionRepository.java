/*
 * Serves case questions by combining a local QuestionDao cache with server requests, each network
 * call on its own background thread. loadCaseAnswers downloads and caches a question that is not
 * yet stored; otherwise it asks the server only for the analysis. In both paths, the text fields
 * stay encoded in the cache and pass through ConfigData.decodeBase64 just before reaching the
 * listener. buyCaseAnalysis pays for an analysis, deducts the charged amount from the shared
 * current user, and clears the cache when the server reports the question as blocked.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.CaseQuestion;
import com.cyvavo.rkProblem.model.CaseQuestionService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.QuestionDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例题数据仓库实现
 *
 * 本类负责管理案例题的加载、缓存、提交答案和获取解析等功能，支持本地数据库和远程服务器两种数据源
 * 并处理用户付费查看解析的相关逻辑
 */
public class CaseQuestionRepository implements CaseQuestionService {

    /**
     * 加载案例题及其答案
     * 
     * 本地数据库没有该题时从服务器获取整道题，否则只向服务器请求解析
     * 返回的内容需要解码后使用
     * 
     * @param context 上下文对象，用于访问偏好设置
     * @param caseId 要加载的案例题ID
     * @param listener 答案加载监听器
     */
    @Override
    public void loadCaseAnswers(final Context context, final long caseId, final CaseAnswerListener listener){
        new Thread(){
            @Override
            public void run() {
                // 首先尝试从本地数据库获取
                CaseQuestion caseQuestion = QuestionDao.getCaseQuestion(caseId);
                String username= PrefsStore.getUserId(context);
                // A cache miss fetches the whole question, while a cache hit fetches only the
                // analysis, so the two branches use different server addresses.
                if (caseQuestion==null){
                    // 本地没有数据，从服务器获取
                    Map<String,String> params=new HashMap<>();
                    params.put("caid",String.valueOf(caseId));
                    params.put("loginCode",username);
                    String url = ConfigData.dataFromJNI(24);
                    String result= HttpUtil.requestStringWithParams(url,8000,params);
                    // Only null is checked here. An empty reply is not a known code, so it fails
                    // JSON parsing below, which also ends in onError.
                    if(result==null){
                        listener.onError();
                    }else{
                        if(result.equals("1")){
                            listener.onQuestionBlocked();
                        }else if(result.equals("2")){
                            listener.onLoginInvalid();
                        }else{
                            ObjectMapper objectMapper=new ObjectMapper();
                            try {
                                caseQuestion =objectMapper.readValue( result, CaseQuestion.class);
                                if(caseQuestion !=null){
                                    // 保存到本地数据库
                                    QuestionDao.saveCaseQuestion(caseQuestion);
                                    // 解码数据
                                    caseQuestion.setCacontext(ConfigData.decodeBase64(caseQuestion.getCacontext()));
                                    caseQuestion.setCaanswer(ConfigData.decodeBase64(caseQuestion.getCaanswer()));
                                    caseQuestion.setCaanalysis(ConfigData.decodeBase64(caseQuestion.getCaanalysis()));
                                    listener.onAnswer(caseQuestion);
                                }else{
                                    listener.onError();
                                }
                            } catch (Exception e) {
                                listener.onError();
                            }
                        }
                    }
                }else{
                    // 本地有数据，向服务器请求解析
                    Map<String,String> params=new HashMap<>();
                    params.put("caid",String.valueOf(caseId));
                    params.put("loginCode",username);
                    String url = ConfigData.dataFromJNI(26);
                    String result= HttpUtil.requestStringWithParams(url,8000,params);
                    if(result==null||result.equals("")){
                        listener.onError();
                    }else{
                        if(result.equals("2")){
                            listener.onLoginInvalid();
                        }else{
                            // Replies "3" and "4" keep the cached analysis. Any other reply
                            // replaces it as raw text, and that text is then decoded below
                            // together with the other fields.
                            if(!result.equals("3")&&!result.equals("4")){
                                caseQuestion.setCaanalysis(result);
                            }
                            // 解码数据
                            caseQuestion.setCacontext(ConfigData.decodeBase64(caseQuestion.getCacontext()));
                            caseQuestion.setCaanswer(ConfigData.decodeBase64(caseQuestion.getCaanswer()));
                            caseQuestion.setCaanalysis(ConfigData.decodeBase64(caseQuestion.getCaanalysis()));
                            listener.onAnswer(caseQuestion);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 清空案例题缓存
     * 
     * @param caseId 要清空缓存的案例题ID
     */
    public void clearCaseQuestion(long caseId){
        QuestionDao.deleteCaseQuestion(caseId);
    }

    /**
     * 从服务器加载案例题的完整解析（需要付费）
     * 
     * 用户需要消耗星火值来查看案例题的完整解析
     * 
     * @param context 上下文对象，用于访问用户信息
     * @param caseId 要加载的案例题ID
     * @param listener 案例题内容加载监听器
     */
    @Override
    public void buyCaseAnalysis(final Context context, final long caseId, final CaseQuestionListener listener){
        new Thread() {
            @Override
            public void run() {
                String username= PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("caid",String.valueOf(caseId));
                String url = ConfigData.dataFromJNI(27);
                String result= HttpUtil.requestStringWithParams(url,5000,params);
                // A null reply means the request failed. An empty reply falls through to
                // JSONObject parsing, which throws and reports onError.
                if(result==null){
                    listener.onError();
                }else{
                    if(result.equals("1")){
                        listener.onQuestionBlocked();
                        // 清空本地缓存
                        clearCaseQuestion(caseId);
                    }else if(result.equals("2")) {
                        listener.onLoginInvalid();
                    }else if(result.equals("3")) {
                        listener.onNotEnoughMoney();
                    }else{
                        try {
                            // A success reply is a JSON object in which "money" is the amount
                            // charged and "content" is the encoded analysis.
                            JSONObject resultData=new JSONObject(result);
                            int caMoney=resultData.getInt("money");
                            String content= ConfigData.decodeBase64(resultData.getString("content"));
                            listener.onResult(content,caMoney);
                            // 更新用户星火值余额
                            if(caMoney>0){
                                UserFragment.currentUser.setXhMoney(UserFragment.currentUser.getXhMoney()-caMoney);
                                PrefsStore.saveXhMoney(context, UserFragment.currentUser.getXhMoney());
                            }
                        } catch (JSONException e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 保存案例题答案到本地缓存
     * 
     * @param caseQuestion 包含用户答案的案例题对象
     */
    @Override
    public void saveCaseQuestion(CaseQuestion caseQuestion){
        QuestionDao.updateCaseQuestion(caseQuestion);
    }
}
