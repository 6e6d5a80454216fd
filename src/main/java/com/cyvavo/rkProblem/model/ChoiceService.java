package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.entity.CollectionProblem;

/**
 * 选择题服务接口
 */
public interface ChoiceService {
    /**
     * 选择题回调监听器
     */
    interface ChoiceQuestionListener {
        /**
         * The bought analysis arrives as a decoded string plus the coins it cost, not as a
         * ChoiceQuestion.
         */
        void onLoginInvalid();
        void onResult(String analysis, int money);
        void onError();
        /**
         * The question has been blocked; its local copy is deleted too.
         */
        void onQuestionBlocked();
        void onNotEnoughMoney();
    }

    /**
     * 选择题答案回调监听器
     */
    interface ChoiceAnswerListener {
        /**
         * Answer loading has no onNotEnoughMoney, unlike the question listener.
         */
        void onLoginInvalid();
        /**
         * Delivers the question object together with its provider's nickname as a separate string.
         */
        void onAnswer(ChoiceQuestion choiceQuestion, String provider);
        void onError();
        void onQuestionBlocked();
    }

    /**
     * 收藏处理监听器
     */
    interface CollectListener {
        /** 取消收藏成功 */
        void onUncollected();
        /** 收藏操作失败 */
        void onCollectFailed();
        /** 收藏成功 */
        void onCollected();
    }

    /**
     * 购买选择题解析
     *
     * @param context 上下文
     * @param question_id 问题ID
     * @param listener 问题回调
     */
    void buyChoiceAnalysis(Context context, long question_id, ChoiceQuestionListener listener);

    /**
     * 加载选择题答案
     *
     * @param context 上下文
     * @param question_id 问题ID
     * @param listener 答案回调
     */
    void loadChoiceAnswers(Context context, long question_id, ChoiceAnswerListener listener);

    /**
     * 保存选择题
     *
     * @param choiceQuestion 选择题
     */
    void saveChoiceQuestion(ChoiceQuestion choiceQuestion);

    /**
     * 收藏题目
     *
     * @param problem  收藏题目
     * @param listener 收藏监听器
     */
    void collectProblem(CollectionProblem problem, CollectListener listener);

    /**
     * 删除题目
     *
     * @param choiceId 选择题ID
     */
    void deleteChoice(long choiceId);

    /**
     * 判断是否已收藏
     *
     * @param choiceId 题目ID
     * @return 是否已收藏
     */
    boolean isCollected(long choiceId);
}
