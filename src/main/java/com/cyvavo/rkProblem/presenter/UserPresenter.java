/*
 * Backs a user-info screen: it shows cached and freshly loaded profile data, the exam countdown
 * and the check-in result, handles logout, and keeps the sound setting. Unlike the other
 * presenters it also uses context.get(), and several methods do nothing unless both view and
 * context are present. The sound flag lives in two places, ToastUtil's in-memory flag and the
 * PrefsStore preference. setSoundEnabled writes both, and loadSoundSetting copies the stored value
 * into ToastUtil so the two agree.
 */
package com.cyvavo.rkProblem.presenter;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.model.UserService;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.tool.ToastUtil;
import com.cyvavo.rkProblem.view.UserInfoView;

/**
 * 用户信息更新
 *
 * @param <T>
 */
public class UserPresenter<T extends UserInfoView> extends BaseModelPresenter<T, UserService> {

    /**
     * 修改考试提醒
     *
     * @param enabled 是否用不懂题目来提醒
     */
    public void setSoundEnabled(boolean enabled) {
        if (context.get() != null) {
            ToastUtil.setMusicEnabled(enabled);
            PrefsStore.saveMusicOpen(context.get(), enabled);
        }
    }

    /**
     * 更换账号
     */
    public void logout() {
        // Logout only clears the user through the model and opens login; the sound preference is
        // left as it is.
        if (view.get() != null && context.get() != null) {
            getModel().clearUser(context.get());
            view.get().openLogin();
        }
    }

    /**
     * 加载用户头像和昵称
     */
    public void loadUserProfile() {
        if (view.get() != null && context.get() != null) {
            // Two requests start one after the other. The first is the profile request, whose
            // listener can deliver an expired login, a new-message count, the avatar and the user.
            // The second is the exam-time request below.
            getModel().loadUserProfile(context.get(), new UserService.ProfileListener() {
                @Override
                public void onLoginInvalid() {
                    if (context.get() != null && view.get() != null) {
                        // 服务器返回用户信息已过期
                        getModel().clearUser(context.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onNewMessages(String count) {
                    if (context.get() != null && view.get() != null) {
                        view.get().showNewMessageCount(count);
                    }
                }

                @Override
                public void onAvatar(Bitmap bitmap) {
                    if (view.get() != null) {
                        // 服务器返回用户头像
                        view.get().showAvatar(bitmap);
                    }
                }

                @Override
                public void onProfile(User user) {
                    if (view.get() != null) {
                        // 服务器返回用户信息
                        view.get().showUser(user);
                    }
                }
            });

            getModel().loadExamTime(context.get(), new UserService.ExamTimeListener() {
                @Override
                public void onError() {
                    // On error the view gets -1 days and no date string.
                    if (view.get() != null) view.get().showExamCountdown(-1, null);
                }

                @Override
                public void onUpdate(long examTime, long zeroTime) {
                    if (view.get() != null) {
                        String examMessage = "从本地取得考试时间为" + DateUtil.formatDateTimeCn(examTime);
                        String zeroMessage = "从本地取得当天0点时间为" + DateUtil.formatDateTimeCn(zeroTime);
                        // 一天的毫秒数
                        int examDay = (int) ((examTime - zeroTime) / 86400000L);
                        String dayMessage = "距离考试还有天数" + examDay;
                        // The date shown is formatted from examTime alone, with formatDateCn
                        // rather than the date-time form.
                        view.get().showExamCountdown(examDay, DateUtil.formatDateCn(examTime));
                    }
                }
            });
        }
    }

    /**
     * 加载提醒状态
     */
    public void loadSoundSetting() {
        if (view.get() != null) {
            // Reads the saved preference and pushes it into ToastUtil before showing it, which
            // keeps the in-memory flag in step with storage.
            boolean musicOpen = PrefsStore.isMusicOpen(context.get());
            ToastUtil.setMusicEnabled(musicOpen);
            view.get().showSettings(musicOpen);
        }
    }

    /**
     * 加载设置保存
     */
    public void showSoundSetting() {
        if (view.get() != null) {
            // This reads ToastUtil's in-memory flag, not the preference; within this class only
            // setSoundEnabled and loadSoundSetting set that flag.
            view.get().showSoundSettingDialog(ToastUtil.isMusicEnabled());
        }
    }

    /**
     * 获取保存在本地的用户昵称
     */
    public void loadQqChatLink() {
        if (view.get() != null) {
            // 用户名和邮箱是登录状态下暂存的
            String chatUrl = getModel().getQqChatUrl();
            view.get().openQqLink(chatUrl);
        }
    }

    /**
     * 获取保存的登录账号
     */
    public void loadQqGroupLink() {
        if (view.get() != null) {
            // 用户名和邮箱是登录状态下暂存的
            String groupUrl = getModel().getQqGroupUrl();
            // The group link is opened through openQqLink, the same call used for the chat link.
            view.get().openQqLink(groupUrl);
        }
    }

    /**
     * 加载暂存的头像
     */
    public void loadAvatar() {
        if (view.get() != null && context.get() != null) {
            // 获取暂存的头像
            Bitmap bitmap = SingletonCache.getAvatarService().getCachedAvatar(context.get());
            // A missing cached avatar leaves whatever the view already shows; nothing is requested
            // from the server here.
            if (bitmap != null) {
                view.get().showAvatar(bitmap);
            }
        }
    }

    /**
     * 加载暂存的用户信息
     */
    public void loadUserInfo() {
        if (view.get() != null && context.get() != null) {
            // 获取缓存中用户信息
            User user = getModel().getUser(context.get());
            // The same holds for the cached user: a null result shows nothing, and fresh profile
            // data comes from loadUserProfile.
            if (user != null) {
                view.get().showUser(user);
            }
        }
    }

    /**
     * 签到
     */
    public void checkIn() {
        if (view.get() != null && context.get() != null) {
            // The status text is set before the request, and every callback calls
            // hideCheckInProgress before showing its outcome.
            view.get().showCheckInProgress("签到中");
            getModel().checkIn(context.get(), new UserService.CheckInListener() {
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        // 服务器返回用户信息已过期
                        view.get().hideCheckInProgress();
                        // An expired login during check-in ends the progress state, clears the
                        // stored user and shows the login-expired dialog, the same handling as in
                        // loadUserProfile.
                        getModel().clearUser(context.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onAlreadyCheckedIn() {
                    if (view.get() != null) {
                        view.get().hideCheckInProgress();
                        view.get().showAlreadyCheckedIn();
                    }
                }

                @Override
                public void onNetworkError() {
                    if (view.get() != null) {
                        view.get().hideCheckInProgress();
                        view.get().showNetworkError();
                    }
                }

                @Override
                public void onCheckedIn(int rank) {
                    if (view.get() != null) {
                        // 签到排名
                        view.get().hideCheckInProgress();
                        // The rank from the server is passed to showCheckInReward as it is.
                        view.get().showCheckInReward(rank);
                    }
                }
            });
        }
    }

    @Override
    public UserService createModel() {
        // SingletonCache.getUserService() is the same call ChangePasswordPresenter and
        // NoticePresenter use to clear the user on an expired login.
        return SingletonCache.getUserService();
    }
}
