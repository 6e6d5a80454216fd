/*
 * Supplies choice questions and their analyses from the local QuestionDao store and the server.
 * loadChoiceAnswers looks locally first. On a miss it fetches the question and the author's
 * nickname and saves them. On a hit it refreshes a paid analysis and the nickname from the server.
 * Either way it Base64-decodes the text fields before calling onAnswer. buyChoiceAnalysis pays for
 * an analysis and lowers the balance kept in UserFragment.currentUser and PrefsStore. The
 * collection, lookup, delete and save methods call QuestionDao directly on the caller's thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.entity.CollectionProblem;
import com.cyvavo.rkProblem.model.ChoiceService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.QuestionDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习题数据实现类
 */

public class QuestionApiImpl implements ChoiceService {

    @Override
    public void loadChoiceAnswers(Context context, long cqid, ChoiceAnswerListener answerListener) {

        new Thread(){
            public void run() {
                ChoiceQuestion choiceQuestion = QuestionDao.getChoiceQuestion(cqid);
                // nickA stays null for a stored question with uid 0. That case gets the fixed name
                // at the end, so the null is never delivered.
                String nickA = null;
                //若本地无数据
                if(choiceQuestion == null){
                    //读取服务器数据
                    String loginCode = PrefsStore.getUserId(context);
                    Map<String,String> param = new HashMap<>();
                    param.put("loginCode",loginCode);
                    param.put("cqid",String.valueOf(cqid));
                    // Uses an 8000 timeout. "1" means blocked and "2" means an invalid login. Any
                    // other reply is JSON with a "nick" string and a "cq" string, which is itself
                    // JSON for the question.
                    String returnData = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(16),8000,param);
                    if(returnData == null){
                        answerListener.onError();
                        return;
                    }

                    if(returnData.equals("1")){
                        answerListener.onQuestionBlocked();
                        return;
                    }
                    if(returnData.equals("2")){
                        answerListener.onLoginInvalid();
                        return;
                    }

                    try {
                        // Exception is caught here, so a missing key in org.json and a Jackson
                        // parse error both end in onError.
                        JSONObject jsonObject = new JSONObject(returnData);
                        //读取用户昵称
                        nickA = jsonObject.getString("nick");
                        //读取选择题内容
                        String cqJson = jsonObject.getString("cq");
                        //解析选择题内容
                        ObjectMapper objectMapper = new ObjectMapper();
                        choiceQuestion = objectMapper.readValue(cqJson,ChoiceQuestion.class);
                        if(choiceQuestion == null){
                            answerListener.onError();
                            return;
                        }
                        //将练习题写到本地
                        QuestionDao.saveChoiceQuestion(choiceQuestion);

                    } catch (Exception e) {
                        answerListener.onError();
                        return;
                    }
                }else{
                    //若本地数据不为空
                    //如果付费
                    if(choiceQuestion.getCqmoney()!=0){
                        //从服务器读取解析
                        String loginCode = PrefsStore.getUserId(context);
                        Map<String,String> param = new HashMap<>();
                        param.put("loginCode",loginCode);
                        param.put("cqid",String.valueOf(cqid));
                        String returnData = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(19),8000,param);
                        if(returnData == null || returnData.equals("")){
                            answerListener.onError();
                            return;
                        }
                        if(returnData.equals("2")){
                            answerListener.onLoginInvalid();
                            return;
                        }
                        // Replies "3" and "4" keep the stored analysis. Any other non-empty reply
                        // becomes the new analysis, and it is later passed through decodeBase64
                        // with the other fields.
                        if(returnData.equals("3") || returnData.equals("4")){

                        }else
                            choiceQuestion.setCqanalysis(returnData);
                    }
                    //读取题目所属用户的昵称
                    if(choiceQuestion.getUid()!=0){
                        String returnData = HttpUtil.requestString(ConfigData.dataFromJNI(18)+"?uid="+choiceQuestion.getUid(),5000);
                        if(returnData == null || returnData.equals("")){
                            // A failed lookup shows a placeholder name instead of failing the
                            // whole load.
                            nickA = "用户名获取失败";
                        }else
                            nickA = returnData;
                    }
                }
                //解密选择题内容
                choiceQuestion = decodeQuestion(choiceQuestion);
                //如不为系统提供的题目
                if(choiceQuestion.getUid()!=0){
                    answerListener.onAnswer(choiceQuestion,nickA);
                }else
                    answerListener.onAnswer(choiceQuestion,"软考星题库");
            }
        }.start();
    }

    @Override
    public void collectProblem(CollectionProblem collectionProblem, CollectListener collectListener) {
        // Runs on the calling thread. Codes 0, 1 and 2 map to onCollectFailed, onCollected and
        // onUncollected; any other value triggers no callback.
        int result = QuestionDao.toggleCollection(collectionProblem);
        switch (result){
            case 0:
                collectListener.onCollectFailed();
                break;
            case 1:
                collectListener.onCollected();
                break;
            case 2:
                collectListener.onUncollected();
                break;

        }
    }

    @Override
    public boolean isCollected(long cqid){
        // Depends on the static UserFragment.currentUser being set before the call.
        return QuestionDao.isCollected(UserFragment.currentUser.getUid(),cqid);
    }

    @Override
    public void deleteChoice(long cqid) {
        QuestionDao.deleteChoiceQuestion(cqid);
    }

    /**
     * Asks the server to buy the analysis. "1" (blocked) also deletes the local question; "2"
     * and "3" are status codes. Anything else is JSON with "money" and Base64 "content".
     */
    @Override
    public void buyChoiceAnalysis(Context context, long cqid, ChoiceQuestionListener choiceQuestionListener) {
        new Thread(){
            public void run(){
                //向服务器购买解析并查询结果
                String loginCode = PrefsStore.getUserId(context);
                Map<String,String> param = new HashMap<>();
                param.put("loginCode",loginCode);
                param.put("cqid",String.valueOf(cqid));
                // Uses a 5000 timeout.
                String returnData = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(28),5000,param);
                if(returnData == null){
                    choiceQuestionListener.onError();
                }else if(returnData.equals("1")) {
                    choiceQuestionListener.onQuestionBlocked();
                    //删除本地选择题
                    deleteChoice(cqid);
                }else if(returnData.equals("2")){
                    choiceQuestionListener.onLoginInvalid();
                }else if(returnData.equals("3")){
                    choiceQuestionListener.onNotEnoughMoney();
                } else{
                    try {
                        JSONObject jsonObject = new JSONObject(returnData);
                        int money = jsonObject.getInt("money");
                        String analysiss = jsonObject.getString("content");
                        // The content arrives Base64-encoded and is decoded before it is
                        // delivered.
                        analysiss = ConfigData.decodeBase64(analysiss);
                        choiceQuestionListener.onResult(analysiss,money);
                        //如果需要付费，更新本地余额
                        if(money > 0){
                            UserFragment.currentUser.setXhMoney(UserFragment.currentUser.getXhMoney()-money);
                            PrefsStore.saveXhMoney(context,UserFragment.currentUser.getXhMoney());
                        }
                    } catch (JSONException e) {
                        choiceQuestionListener.onError();
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    @Override
    public void saveChoiceQuestion(ChoiceQuestion choiceQuestion){
        QuestionDao.updateChoiceQuestion(choiceQuestion);
    }

    /**
     * 解码选择题内容
     */
    private ChoiceQuestion decodeQuestion(ChoiceQuestion choiceQuestion){
        if(choiceQuestion == null){
            return choiceQuestion;
        }
        // Decodes each text field, answer options and analysis included, through the same
        // ConfigData.decodeBase64 call, and returns the same object.
        choiceQuestion.setCqtitle(ConfigData.decodeBase64(choiceQuestion.getCqtitle()));
        choiceQuestion.setCqa(ConfigData.decodeBase64(choiceQuestion.getCqa()));
        choiceQuestion.setCqb(ConfigData.decodeBase64(choiceQuestion.getCqb()));
        choiceQuestion.setCqc(ConfigData.decodeBase64(choiceQuestion.getCqc()));
        choiceQuestion.setCqd(ConfigData.decodeBase64(choiceQuestion.getCqd()));
        choiceQuestion.setExaminepoint(ConfigData.decodeBase64(choiceQuestion.getExaminepoint()));
        choiceQuestion.setCqanalysis(ConfigData.decodeBase64(choiceQuestion.getCqanalysis()));
        return choiceQuestion;
    }

}
