package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;

import java.util.List;

public interface ArticlePublishService {
    /**
     * No callback carries data or a reason: "2" login invalid, call failed, "0" accepted, "1" rejected.
     */
    interface PublishListener {
        void onLoginInvalid();
        void onNetworkError();
        void onSuccess();
        void onRejected();
    }

    /**
     * 发布文章
     */
    void publishArticle(Context context, Article article, List<byte[]> images, List<Integer> imageIds, PublishListener listener);
}
