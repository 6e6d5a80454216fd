package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.CaseQuestion;

/**
 * 案例题服务接口
 */
public interface CaseQuestionService {
    /**
     * 案例题回调监听器
     */
    interface CaseQuestionListener {
        /**
         * The bought analysis arrives as a decoded string plus the coins it cost. Only the answer
         * listener gets a parsed CaseQuestion.
         */
        void onLoginInvalid();
        void onResult(String analysis, int money);
        void onError();
        void onQuestionBlocked();
        void onNotEnoughMoney();
    }

    /**
     * 案例题答案回调监听器
     */
    interface CaseAnswerListener {
        void onLoginInvalid();
        /**
         * Delivers a CaseQuestion object, unlike CaseQuestionListener, which passes a string.
         */
        void onAnswer(CaseQuestion caseQuestion);
        void onError();
        void onQuestionBlocked();
    }

    /**
     * 购买案例题解析
     * 
     * @param context 上下文
     * @param question_id 题目ID
     * @param listener 回调监听
     */
    void buyCaseAnalysis(Context context, long question_id, CaseQuestionListener listener);

    /**
     * 获取案例题答案
     * 
     * @param context 上下文
     * @param question_id 题目ID
     * @param listener 回调监听
     */
    void loadCaseAnswers(Context context, long question_id, CaseAnswerListener listener);

    /**
     * 保存案例题
     * 
     * @param caseQuestion 案例题
     */
    void saveCaseQuestion(CaseQuestion caseQuestion);
}
