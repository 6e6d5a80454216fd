/*
 * Uploads a new avatar and shows the cached one. uploadAvatar shows loading and hands the file
 * path to AvatarService. In every callback it hides loading before showing an error, the login
 * expiry or the new bitmap. loadAvatar reads the cached bitmap synchronously. Callbacks recheck
 * the weak view because the upload can finish after the screen is gone.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.model.AvatarService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AvatarView;

/**
 * 上传头像
 *
 * @param <T>
 */
public class AvatarUploadPresenter<T extends AvatarView> extends ActivityModelPresenter<T, AvatarService> {

    /**
     * 上传头像
     *
     * @param filePath 本地图片文件地址
     */
    public void uploadAvatar(String filePath) {
        // Without a live view no upload starts and no loading indicator is shown.
        if (view.get() != null) {
            // Loading is shown before the call, and only the four callbacks hide it again.
            view.get().showLoading();
            // The view itself is handed to the model together with the local file path.
            getModel().uploadAvatar((Context) view.get(), filePath, new AvatarService.AvatarUploadListener() {
                // This follows the same order as the other presenters: hide loading, clear the
                // stored user, then show the expiry.
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        // 服务器返回用户信息已过期
                        view.get().hideLoading();
                        // The stored user is cleared before the retry prompt is shown.
                        SingletonCache.getUserService().clearUser((Context) view.get());
                        view.get().showLoginExpired();
                    }
                }

                // Compression failure and network failure both go to showError, each with its own
                // text, while the login case uses showLoginExpired.
                @Override
                public void onCompressFailed() {
                    if (view.get() != null) {
                        // 图片压缩失败
                        view.get().hideLoading();
                        view.get().showError("图片压缩失败，请重试！");
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().hideLoading();
                        view.get().showError("网络连接失败，请重试！");
                    }
                }

                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (view.get() != null) {
                        // 上传成功，显示新头像
                        view.get().hideLoading();
                        // The avatar is marked as changed before the new one is drawn.
                        view.get().markAvatarChanged();
                        view.get().showAvatar(bitmap);
                    }
                }
            });
        }
    }

    /**
     * 加载头像
     */
    public void loadAvatar() {
        // This only reads the cached bitmap and makes no request; when nothing is cached the view
        // is left untouched.
        if (view.get() != null) {
            // 获取暂存的头像
            Bitmap bitmap = getModel().getCachedAvatar((Context) view.get());
            if (bitmap != null) {
                view.get().showAvatar(bitmap);
            }
        }
    }

    /**
     * The service comes from SingletonCache. getModel calls this again only when its weak
     * reference has been cleared.
     */
    @Override
    public AvatarService createModel() {
        return SingletonCache.getAvatarService();
    }
}
