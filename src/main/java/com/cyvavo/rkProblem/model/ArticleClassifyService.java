/*
 * Declares loading of article categories by request type, with the outcome reported to a listener
 * through onClassifies, onEmpty or onError.
 */
package com.cyvavo.rkProblem.model;

import com.cyvavo.rkProblem.entity.ArticleClassify;

import java.util.List;

public interface ArticleClassifyService {
    interface ArticleClassifyListener {
        void onEmpty();
        void onClassifies(List<ArticleClassify> classifies);
        void onError();
    }

    /**
     * 加载文章分类
     */
    void loadArticleClassify(int requestType, ArticleClassifyListener listener);
}
