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
        void onStart();
        /**
         * Loaded, saved and updated results each carry the list and its playGroup int. This lets
         * one listener tell the three outcomes apart.
         */
        void onGroupLoaded(List<ChoiceWrite> choiceWrites, int playGroup);
        void onError();
        void onGroupSaved(List<ChoiceWrite> choiceWrites, int playGroup);
        void onFinish();
        void onGroupUpdated(List<ChoiceWrite> choiceWrites, int playGroup);
    }

    /**
     * 加载排行榜
     *
     * @param context  上下文
     * @param listener 回调
     */
    void loadRankings(Context context, RankingListener listener);
}
