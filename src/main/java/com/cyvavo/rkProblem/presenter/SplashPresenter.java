/*
 * Runs the splash screen. It starts the countdown, shows either a start image or a random motto,
 * refreshes the stored start ad, reports whether a login code is cached, and opens a saved ad
 * address. Every read goes through the StartAdService singleton and uses the view as the Context.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.model.StartAdService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.SplashView;

public class SplashPresenter<T extends SplashView> extends ActivityModelPresenter<T, StartAdService> {

    public void loadAvatar() {
        if (view.get() == null) return;
        // The countdown starts first, before the image or motto is requested.
        view.get().startCountdown();
        // The listener comes first and the Context second, the reverse of the refreshStartAd call
        // below.
        getModel().loadStartImage(new StartAdService.StartImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                if (view.get() != null) {
                    // A null image falls back to a motto, so once the answer arrives with a view
                    // attached, one of the two is always shown.
                    if (bitmap != null) {
                        view.get().showImage(bitmap);
                    } else {
                        String motto = getModel().getRandomMotto();
                        view.get().showMotto(motto);
                    }

                }
            }
        }, (Context) view.get());

        // Runs as soon as the request has been issued, so it can run before onImage.
        getModel().refreshStartAd((Context) view.get());
    }

    public boolean isLoggedIn() {
        // With no view the result is false, so a detached presenter reports the user as logged
        // out.
        if (view.get() == null) return false;
        String loginCode = getModel().getLoginCode((Context) view.get());
        // Null or empty counts as no cached value.
        if (loginCode == null || loginCode.equals("")) {
            return false;
        }
        return true;
    }

    public void openSavedAd() {
        if (view.get() == null) return;
        // Only the stored address is read here, with no request.
        String adUrl = getModel().getStartUrl((Context) view.get());
        // The literal text "null" is also treated as absent.
        if (adUrl == null || adUrl.equals("") || adUrl.equals("null")) {
            return;
        }
        view.get().openAd(adUrl);
    }

    @Override
    public StartAdService createModel() {
        return SingletonCache.getStartAdService();
    }
}
