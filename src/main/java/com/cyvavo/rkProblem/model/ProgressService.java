package com.cyvavo.rkProblem.model;

import android.content.Context;

public interface ProgressService {
    /**
     * 进度回调监听器
     */
    interface ProgressListener {
        void onStart();
        /**
         * Total comes before progress; both are int, so swapping them compiles silently.
         */
        void onProgress(int total, int progress);
        void onError();
        void onFinish();
        void onCancel();
    }

    /**
     * 加载进度
     */
    void loadProgress(String name, Context context, ProgressListener listener);
}
