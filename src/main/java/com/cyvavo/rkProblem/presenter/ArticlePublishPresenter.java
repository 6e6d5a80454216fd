/*
 * Runs the article publishing screen: it loads an image the user picked, supplies the list of
 * article categories and submits the finished article with its image data, passing each service
 * outcome to the view. The category list is kept in the static StudyFragment.articleClassifies
 * field. It is reused when non-empty; otherwise it is fetched for the current user's sid and
 * stored back. Publishing goes through the model from SingletonCache, while image loading and
 * category fetching use other services from the same cache.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.activity.StudyFragment;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.entity.ArticleClassify;
import com.cyvavo.rkProblem.model.ArticleClassifyService;
import com.cyvavo.rkProblem.model.ArticlePublishService;
import com.cyvavo.rkProblem.model.ChoiceSubmitService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ArticlePublishView;

import java.util.List;

public class ArticlePublishPresenter<T extends ArticlePublishView> extends ActivityModelPresenter<T, ArticlePublishService> {
    @Override
    public ArticlePublishService createModel() {
        // The publish service is taken from SingletonCache rather than built here.
        return SingletonCache.getArticlePublishService();
    }

    public void uploadImage(String realPath) {
        if (view.get() == null) return;
        // Image loading goes through ChoiceSubmitService, not this presenter's model; the view
        // gets both the decoded bitmap and the raw bytes.
        SingletonCache.getChoiceSubmitService().loadChoiceImage((Context) view.get(), realPath, new ChoiceSubmitService.ChoiceImageListener() {
            @Override
            public void onError() {
                view.get().showProfileFields("图片添加失败", "添加图片失败，因为取得图片未成功，请重试。");
            }

            @Override
            public void onImage(Bitmap bitmap, byte[] data) {
                view.get().showUploadedAvatar(bitmap, data);
            }
        });
    }

    public void loadArticleClassifies() {
        if (view.get() == null) return;
        // This static list is shared with StudyFragment; only a null or empty list triggers a
        // network fetch.
        List<ArticleClassify> articleClassifies = StudyFragment.articleClassifies;
        if (articleClassifies == null || articleClassifies.size() == 0) {
            view.get().showLoading();
            // The sid comes from the static UserFragment.currentUser, which must be set before
            // this call.
            int sid = UserFragment.currentUser.getSid();
            SingletonCache.getArticleClassifyService().loadArticleClassify(sid, new ArticleClassifyService.ArticleClassifyListener() {
                @Override
                public void onClassifies(List<ArticleClassify> articleClassifies) {
                    if (view.get() == null) return;
                    // The fetched list is stored back in the shared field before it is shown, so
                    // later calls reuse it without another request.
                    StudyFragment.articleClassifies = articleClassifies;
                    view.get().hideLoading();
                    view.get().showClassifies(articleClassifies);
                }

                @Override
                public void onError() {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    view.get().setEditable(true);
                }

                @Override
                public void onEmpty() {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    view.get().showAvatarUpdated();
                }
            });
        } else {
            // The cached path shows the categories at once, with no loading indicator.
            view.get().showClassifies(articleClassifies);
        }
    }

    /**
     * imageByte and imageChanged are passed to the service unchanged; this presenter does not
     * check their sizes or how they pair up.
     */
    public void publishArticle(Article article, List<byte[]> imageByte, List<Integer> imageChanged) {
        if (view.get() == null) return;
        view.get().showLoading();
        getModel().publishArticle((Context) view.get(), article, imageByte, imageChanged, new ArticlePublishService.PublishListener() {
            @Override
            public void onLoginInvalid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The stored user is cleared on an invalid login before the view is updated.
                SingletonCache.getUserService().clearUser((Context) view.get());
                view.get().showSaved();
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().setEditable(false);
            }

            @Override
            public void onSuccess() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showEmpty();
            }

            @Override
            public void onRejected() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showProfileFields("发表失败", "您的文章内容不符合要求呢，请参照要求修改后重新提交。");
            }
        });
    }
}
