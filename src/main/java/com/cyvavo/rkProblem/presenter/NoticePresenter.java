/*
 * Loads the user's notice list through NoticeService in three ways that differ in how the result
 * reaches the view. loadNotices appends a further batch for a given editTime. refreshNotices
 * reloads with a loading indicator and an error panel. refreshNoticesSilently reloads with no
 * indicator. Both refreshes pass Long.MAX_VALUE as the time and hand the returned lastTime to the
 * view. In every path an expired login clears the stored user through
 * SingletonCache.getUserService() and shows the login-expired dialog.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.entity.Notice;
import com.cyvavo.rkProblem.model.NoticeService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.NoticeView;

import java.util.List;

/**
 * 消息列表
 *
 * @param <T>
 */
public class NoticePresenter<T extends NoticeView> extends ActivityModelPresenter<T, NoticeService> {

    /**
     * 加载文章
     *
     */
    public void loadNotices(long editTime) {
        // No loading indicator is shown when appending. An empty answer is treated as the end of
        // the list, so onEmpty calls showNoMoreNotices rather than an error.
        if (view.get() != null) {

            getModel().loadNotices((Context) view.get(), editTime, new NoticeService.NoticeListener() {
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        // 服务器返回用户信息已过期
                        SingletonCache.getUserService().clearUser((Context) view.get());
                        // On expired login the stored user is cleared and the re-login dialog is shown
                        // rather than an error.
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                    }
                }

                @Override
                public void onEmpty() {
                    if (view.get() != null) {
                        // 消息列表为空

                        view.get().showNoMoreNotices();
                    }
                }

                @Override
                public void onNotices(List<Notice> noticeList, long lastTime) {
                    // Only the list is passed on here; this path does not use the lastTime the
                    // model returns.
                    if (view.get() != null) {
                        // 获取到了文章
                        view.get().appendNotices(noticeList);
                    }
                }
            });
        }
    }

    /**
     * 清空文章
     */
    public void clearNotices(){
        // Forwards straight to the model with no view check, so it runs even when no view is
        // attached.
        getModel().clearNotices();
    }

    /**
     * 刷新
     */
    public void refreshNotices() {
        if (view.get() != null) {
            view.get().showLoading();
            // Long.MAX_VALUE takes the place of a caller's editTime, so a refresh needs no stored
            // time.
            getModel().loadNotices((Context) view.get(), Long.MAX_VALUE, new NoticeService.NoticeListener() {
                @Override
                public void onLoginInvalid() {
                    // hideLoading runs first in every callback of this method, so the indicator
                    // started above is always ended.
                    if (view.get() != null) {

                        // 服务器返回用户信息已过期
                        view.get().hideLoading();
                        SingletonCache.getUserService().clearUser((Context) view.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().hideLoading();
                        view.get().showErrorPanel("网络连接失败，请检查设置");
                    }
                }

                @Override
                public void onEmpty() {

                    if (view.get() != null) {
                        // 消息列表为空
                        view.get().hideLoading();
                        // Unlike in loadNotices, an empty refresh is shown as the error panel with
                        // its own text.
                        view.get().showErrorPanel("消息列表是空的");
                    }
                }

                @Override
                public void onNotices(List<Notice> noticeList, long lastTime) {
                    if (view.get() != null) {
                        // 获取到了文章
                        view.get().hideLoading();
                        // The whole page and lastTime go to showNoticesPage, which is separate
                        // from the appendNotices call used when paging.
                        view.get().showNoticesPage(noticeList, lastTime);
                    }

                }
            });
        }
    }

    /**
     * 刷新文章
     */
    public void refreshNoticesSilently() {
        if (view.get() != null) {
            // This is the same request as refreshNotices, but no indicator is shown or hidden.
            // Failures surface through showError instead of only the panel.
            getModel().loadNotices((Context) view.get(), Long.MAX_VALUE, new NoticeService.NoticeListener() {
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {

                        // 服务器返回用户信息已过期
                        SingletonCache.getUserService().clearUser((Context) view.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().showError("网络连接失败");
                    }
                }

                @Override
                public void onEmpty() {

                    if (view.get() != null) {
                        // 消息列表为空
                        view.get().showError("消息列表为空");
                        // An empty silent refresh both shows the short error message and switches
                        // to the empty panel.
                        view.get().showErrorPanel("消息列表是空的");
                    }
                }

                @Override
                public void onNotices(List<Notice> noticeList, long lastTime) {
                    // showRefreshedNotices receives lastTime along with the new items.
                    if (view.get() != null) {
                        // 获取到了文章
                        view.get().showRefreshedNotices(noticeList, lastTime);
                    }

                }
            });
        }
    }

    @Override
    public NoticeService createModel() {
        // The service instance comes from SingletonCache, and getModel fetches it again only when
        // its weak reference is empty.
        return SingletonCache.getNoticeService();
    }
}
