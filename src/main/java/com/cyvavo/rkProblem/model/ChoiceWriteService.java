/*
 * Declares two loads of answer records, each reporting through its own listener: full records
 * through ChoiceWriteListener and record IDs through ChoiceWriteIdListener.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

/**
 * 做题记录服务接口
 */
public interface ChoiceWriteService {
    /**
     * 做题记录回调监听器
     */
    interface ChoiceWriteListener {
        void onLoginInvalid();
        /**
         * Carries one record per call; onFinish is a separate signal that carries no data.
         */
        void onWrite(ChoiceWrite choiceWrite);
        void onError();
        void onFinish();
    }

    /**
     * ID列表回调监听器
     */
    interface ChoiceWriteIdListener {
        void onEmpty();
        void onIds(List<Long> ids);
        void onError();
    }

    /**
     * 加载做题记录
     *
     * @param context 上下文
     * @param writeListener 回调
     */
    void loadChoiceWrites(Context context, ChoiceWriteListener writeListener);

    /**
     * 加载ID列表
     *
     * @param idListener ID回调
     */
    void loadChoiceWriteIds(ChoiceWriteIdListener idListener);
}
