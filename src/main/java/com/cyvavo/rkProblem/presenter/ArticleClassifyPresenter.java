/*
 * Loads the article categories for one subject and moves an ArticleClassifyView from a loading
 * state to one of three outcomes: no categories, a network error, or the list. The request goes to
 * the ArticleClassifyService that BaseModelPresenter.getModel supplies, and the listener maps each
 * model callback to one view call.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.entity.ArticleClassify;
import com.cyvavo.rkProblem.model.ArticleClassifyService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ArticleClassifyView;

import java.util.List;

/**
 *
 *
 * 文章相关文章分类
 * @param <T>
 */
public class ArticleClassifyPresenter<T extends ArticleClassifyView> extends BaseModelPresenter<T, ArticleClassifyService> {

    /**
     * 加载文章分类
     *
     * @param sid 科目编号
     */
    public void loadArticleClassifies(int sid) {
        // No request is made while no view is attached. Each callback checks view.get() again
        // because the view may be gone by the time the model answers.
        if (view.get() != null) {
            view.get().showLoading();
            getModel().loadArticleClassify(sid, new ArticleClassifyService.ArticleClassifyListener() {
                @Override
                public void onEmpty() {
                    // Each branch calls hideLoading first to end the loading state and then shows its
                    // outcome.
                    if (view.get() != null) {
                        // 数据库里没有文章分类
                        view.get().hideLoading();
                        view.get().showEmpty();
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().hideLoading();
                        view.get().showNetworkError();
                    }
                }

                @Override
                public void onClassifies(List<ArticleClassify> list) {
                    if (view.get() != null) {
                        // 数据库里文章有分类
                        view.get().hideLoading();
                        view.get().showClassifies(list);
                    }
                }
            });
        }
    }

    /**
     * getModel calls this only when its cached reference is empty, so the service comes from
     * SingletonCache and is never built here.
     */
    @Override
    public ArticleClassifyService createModel() {
        return SingletonCache.getArticleClassifyService();
    }
}
