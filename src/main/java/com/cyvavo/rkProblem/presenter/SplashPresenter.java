package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.model.DeviceService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.SplashView;

public class SplashPresenter<T extends SplashView> extends ActivityModelPresenter<T, DeviceService> {

    public void loadAvatar() {
        if (view.get() == null) return;
        // The view is cleared first so that no old image stays up while the request runs.
        view.get().showEmpty();
        getModel().requestDeviceInfo(new DeviceService.DeviceInfoListener() {
            @Override
            public void onQrCode(Bitmap bitmap) {
                if (view.get() != null) {
                    if (bitmap != null) {
                        view.get().showImage(bitmap);
                    } else {
                        String deviceId = getModel().getDeviceId();
                        view.get().showLink(deviceId);
                    }

                }
            }
        }, (Context) view.get());

        // Runs as soon as the request has been issued, so it can run before onQrCode.
        getModel().clearDeviceCache((Context) view.get());
    }

    public boolean hasCachedUrl() {
        if (view.get() == null) return false;
        String appversion = getModel().getAppVersion((Context) view.get());
        // Null or empty counts as no cached value.
        if (appversion == null || appversion.equals("")) {
            return false;
        }
        return true;
    }

    public void showSavedImage() {
        if (view.get() == null) return;
        String version = getModel().getDeviceName((Context) view.get());
        // The literal text "null" is also treated as absent.
        if (version == null || version.equals("") || version.equals("null")) {
            return;
        }
        view.get().showCaption(version);
    }

    @Override
    public DeviceService createModel() {
        return SingletonCache.getDeviceService();
    }
}
