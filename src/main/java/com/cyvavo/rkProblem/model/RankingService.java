/*
 * Declares ranking loading. A single loadRankings call feeds one RankingListener. That listener
 * has a callback for each of three rankings, each carrying a ChoiceWrite list and the user's own
 * rank, plus empty, error and login-invalid signals.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

/**
 * 排行榜服务接口
 */
public interface RankingService {
    /**
     * 排行榜回调监听器
     */
    interface RankingListener {
        void onLoginInvalid();
        /**
         * Each of the three rankings carries its list and the user's own rank. This lets one
         * listener tell the three rankings apart.
         */
        void onWriteTimeRanking(List<ChoiceWrite> choiceWrites, int myRank);
        void onError();
        void onOidNumRanking(List<ChoiceWrite> choiceWrites, int myRank);
        void onEmpty();
        void onWriteNumRanking(List<ChoiceWrite> choiceWrites, int myRank);
    }

    /**
     * 加载排行榜
     *
     * @param context  上下文
     * @param listener 回调
     */
    void loadRankings(Context context, RankingListener listener);
}
