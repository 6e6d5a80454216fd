package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 设备信息服务接口
 */
public interface DeviceService {
    /**
     * 图片回调监听器
     */
    interface DeviceInfoListener {
        /**
         * The device info request answers with a QR code Bitmap. The ID, name and version getters
         * return strings directly, without a listener.
         */
        void onQrCode(Bitmap bitmap);
    }

    /**
     * 获取设备ID
     */
    String getDeviceId();

    /**
     * 获取设备信息
     * @param context 上下文
     */
    String getDeviceName(Context context);

    /**
     * 获取应用版本号
     * @param context 上下文
     */
    String getAppVersion(Context context);

    /**
     * 请求设备信息
     * @param listener 图片回调
     * @param context 上下文
     */
    void requestDeviceInfo(DeviceInfoListener listener, Context context);

    /**
     * 清除数据
     * @param context 上下文
     */
    void clearDeviceCache(Context context);
}
