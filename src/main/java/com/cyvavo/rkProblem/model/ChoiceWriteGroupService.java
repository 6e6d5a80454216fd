package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

/**
 * 做题记录分组服务接口
 */
public interface ChoiceWriteGroupService {
    /**
     * 组加载回调监听器
     */
    interface ChoiceWriteGroupListener {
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
    void loadRankings(Context context, ChoiceWriteGroupListener listener);
}
