package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 启动页广告服务接口
 */
public interface StartAdService {
    /**
     * 图片回调监听器
     */
    interface StartImageListener {
        /**
         * The start image request answers with a Bitmap. The motto, url and login code getters
         * return strings directly, without a listener.
         */
        void onImage(Bitmap bitmap);
    }

    /**
     * 获取随机箴言
     */
    String getRandomMotto();

    /**
     * 获取广告链接
     * @param context 上下文
     */
    String getStartUrl(Context context);

    /**
     * 获取登录码
     * @param context 上下文
     */
    String getLoginCode(Context context);

    /**
     * 读取广告图片
     * @param listener 图片回调
     * @param context 上下文
     */
    void loadStartImage(StartImageListener listener, Context context);

    /**
     * 更新广告
     * @param context 上下文
     */
    void refreshStartAd(Context context);
}
