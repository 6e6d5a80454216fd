/*
 * Loads practice history: the ids of questions answered in the current subject, and the answer
 * statistics of the logged-in user. Both methods work on new threads and report through listeners
 * on those threads. loadChoiceWrites sends the locally stored statistics first and then asks the
 * server. On success it stores the reply locally and calls onWrite a second time, so a listener
 * can get onWrite twice.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.model.ChoiceWriteService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择题历史数据接口类
 */

public class ChoiceWriteApiImpl implements ChoiceWriteService{

    @Override
    public void loadChoiceWriteIds(ChoiceWriteIdListener choiceWriteIdListener) {
        new Thread(){
            public void run() {
                //查询服务器当前科目所有做题历史
                int sid = UserFragment.currentUser.getSid();
                String result = HttpUtil.requestString(ConfigData.dataFromJNI(29)+"?sid="+sid,5000);
                // Only null counts as a failure here. Other replies go to the parser, and a null
                // or empty list from it is also reported as onEmpty.
                if(result == null){
                    choiceWriteIdListener.onError();
                    return;
                }
                if(result.equals("1")){
                    choiceWriteIdListener.onEmpty();
                    return;
                }
                List<Long> cwids;
                ObjectMapper objectMapper = new ObjectMapper();
                // Builds a List<Long> type so that each id is read as a Long and not as a generic
                // number.
                JavaType javaType = objectMapper.getTypeFactory().constructParametricType(List.class,Long.class);
                try {
                    cwids = objectMapper.readValue(result,javaType);
                    if(cwids == null || cwids.size() ==0){
                        choiceWriteIdListener.onEmpty();
                    }else
                        choiceWriteIdListener.onIds(cwids);
                } catch (IOException e) {
                    choiceWriteIdListener.onError();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void loadChoiceWrites(Context context , ChoiceWriteListener choiceWriteListener) {
        new Thread(){
            public void run(){
                //查询本地做题信息
                ChoiceWrite choiceWrite = PrefsStore.loadWriteStats(context);
                //将本地数据返回
                choiceWriteListener.onWrite(choiceWrite);

                //查询服务器做题信息
                String loginCode = PrefsStore.getUserId(context);
                Map<String,String> param = new HashMap<>();
                param.put("loginCode",loginCode);
                // Sends the stored user id as loginCode, with a 5000 timeout.
                String returnData = HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(31),5000,param);

                if(returnData == null){
                    choiceWriteListener.onError();
                    return;
                }
                // On "1" the locally stored statistics stay the only data delivered, and onFinish
                // closes the load.
                if(returnData.equals("1")){
                    choiceWriteListener.onFinish();
                    return;
                }
                if(returnData.equals("2")){
                    choiceWriteListener.onLoginInvalid();
                    return;
                }
                //解析json
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // The server copy replaces the local one. It is saved before the second
                    // onWrite, so storage matches what the listener last received.
                    choiceWrite = objectMapper.readValue(returnData,ChoiceWrite.class);
                    //存储到本地
                    PrefsStore.saveWriteStats(context,choiceWrite);
                    //将数据返回
                    choiceWriteListener.onWrite(choiceWrite);
                } catch (IOException e) {
                    choiceWriteListener.onError();
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
