// Stand-in for OPPO's mobile ad SDK, which no registry serves: only the members the app calls.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.AdServer;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Decides at construction from AdServer.splashAd: posts show then dismiss, or failure NO_AD;
 * activity, posId and params are ignored.
 */
public class SplashAd {
    public static final int NO_AD = 1001;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        if (!MobAdManager.getInstance().isInit()) {
            throw new IllegalStateException("MobAdManager is not initialised");
        }
        if (AdServer.splashAd) {
            handler.post(listener::onAdShow);
            handler.post(listener::onAdDismissed);
        } else {
            handler.post(() -> listener.onAdFailed(NO_AD, "no ad"));
        }
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
