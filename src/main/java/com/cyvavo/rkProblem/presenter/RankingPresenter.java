/*
 * Loads three ranking lists and the user's own cached avatar for the ranking screen. One
 * loadRankings call shows loading once. The model then reports each list through its own callback,
 * together with a status value. Failure, an empty result and an expired login each hide loading
 * and move the view to a distinct state. Only those three outcomes call hideLoading in this class.
 * The avatar is read from a local cache with no request.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.model.RankingService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.RankingView;

import java.util.List;

/**
 * 排行榜
 *
 */
public class RankingPresenter<T extends RankingView> extends ActivityModelPresenter<T, RankingService> {

    public RankingPresenter(){}

    /**
     * 加載排行榜
     */
    public void loadRankings(){
        if (view.get() == null) return;
        // showLoading is called before the model is asked for anything.
        view.get().showLoading();
        // The model receives the current view object itself along with the listener.
        getModel().loadRankings((Context) view.get(), new RankingService.RankingListener() {
            @Override
            public void onWriteTimeRanking(List<ChoiceWrite> items, int status) {
                // The callbacks pass the model's status value through unchanged. With no view
                // attached, the result is dropped.
                if (view.get() !=null) view.get().showWriteTimeRanking(items, status);
            }

            @Override
            public void onOidNumRanking(List<ChoiceWrite> items, int status) {
                if (view.get() !=null) view.get().showOidNumRanking(items, status);
            }

            @Override
            public void onWriteNumRanking(List<ChoiceWrite> items, int status) {
                if (view.get() !=null) view.get().showWriteNumRanking(items, status);
            }

            @Override
            public void onLoginInvalid() {
                if (view.get() !=null){
                    view.get().hideLoading();
                    // Loading is hidden before the stored user is cleared, and the login-expired
                    // dialog is shown once clearUser returns.
                    SingletonCache.getUserService().clearUser((Context) view.get());
                    view.get().showLoginExpired();
                }
            }

            @Override
            public void onError() {
                if (view.get() !=null) {
                    view.get().hideLoading();
                    // An error leads to the empty state here, not to a network-error message.
                    view.get().showEmpty();
                }
            }

            @Override
            public void onEmpty() {
                if (view.get() !=null) {
                    view.get().hideLoading();
                    // An empty result has its own no-rankings state, separate from the error path.
                    view.get().showNoRankings();
                }
            }
        });
    }

    /**
     * 讀取圖片並顯示
     */
    public void loadOwnAvatar(){
        if (view.get() == null) return;
        // getCachedAvatar may return null, and then nothing is shown and the view keeps its current
        // content.
        Bitmap bitmap = SingletonCache.getAvatarService().getCachedAvatar((Context) view.get());
        if (bitmap != null){
            view.get().showImage(bitmap);
        }
    }

    @Override
    public RankingService createModel() {
        return SingletonCache.getRankingService();
    }
}
