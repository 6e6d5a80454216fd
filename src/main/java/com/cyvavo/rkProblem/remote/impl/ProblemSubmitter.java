/*
 * Reports one answering session to the server on a background thread. When the server accepts it,
 * the session's counts are added to the running totals shared through ProblemFragment and saved
 * with PrefsStore. The in-memory totals are used if present and loaded from storage otherwise, so
 * after each success the static field and the stored copy hold the same values.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.activity.ProblemFragment;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.model.AnswerStatsService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传答题记录
 *
 * 上传成功后，将本次记录累加到本地统计数据中
 */
public class ProblemSubmitter implements AnswerStatsService{

    /**
     * Only a reply of "1" updates the local totals. Null and unrecognized replies both go to
     * onNetworkError.
     */
    @Override
    public void submitStats(final Context context, final int writeNum, final int correctNum, final int writeTime, final boolean isOid, final StatsSubmitListener listener) {
        new Thread(){
            @Override
            public void run() {
                String username=PrefsStore.getUserId(context);
                Map<String,String> params=new HashMap<>();
                params.put("loginCode",username);
                params.put("writeNum",String.valueOf(writeNum));
                params.put("correctNum",String.valueOf(correctNum));
                params.put("writeTime",String.valueOf(writeTime));
                // The oid field is sent only when isOid is true. When isOid is false, the field is
                // absent rather than sent as "0".
                if(isOid){
                    params.put("oid","1");
                }
                String outDataFrom = ConfigData.dataFromJNI(30);
                String result= HttpUtil.requestStringWithParams(outDataFrom,5000,params);
                if(result==null){
                    listener.onNetworkError();
                }else{
                    if(result.equals("1")){
                        // onComplete runs before the totals change, so the listener still sees the
                        // previous values.
                        listener.onComplete();
                        //更新本次记录
                        ChoiceWrite statistics=ProblemFragment.statistics;
                        if(statistics==null){
                            statistics= PrefsStore.loadWriteStats(context);
                        }
                        // Example: stored writeNum 40 and correctNum 30, plus a session of 10
                        // written and 7 correct, give 50 and 37. With isOid, the oid count also
                        // rises by 1 and the score by 7.
                        statistics.setWriteNum(statistics.getWriteNum()+writeNum);
                        statistics.setCorrectNum(statistics.getCorrectNum()+correctNum);
                        statistics.setWriteTime(statistics.getWriteTime()+writeTime);
                        if(isOid){
                            statistics.setOidNum(statistics.getOidNum()+1);
                            statistics.setScore(statistics.getScore()+correctNum);
                        }
                        // The merged object is stored back on ProblemFragment, and isStop is
                        // set with it before the totals are saved.
                        ProblemFragment.statistics=statistics;
                        ProblemFragment.isStop=true;
                        //保存统计数据
                        PrefsStore.saveWriteStats(context,statistics);
                    }else if(result.equals("2")){
                        listener.onLoginInvalid();
                    }else if(result.equals("3")){
                        // Reply "3" only calls onCancel. Like "2", it leaves the totals as they
                        // were.
                        listener.onCancel();
                    }else{
                        listener.onNetworkError();
                    }
                }
            }
        }.start();
    }
}
