// Stand-in for OPPO's mobile ad SDK, which no registry serves: only the members the app calls.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.AdServer;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves loadAd from AdServer's static fields, not a network fetch, ignoring context and posId;
 * with AdServer.silent set, no callback fires.
 */
public class NativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AdServer.silent) {
            return;
        }
        List<INativeAdData> ads = new ArrayList<>(AdServer.nativeAds);
        if (AdServer.nativeError) {
            handler.post(() -> listener.onAdError(new NativeAdError(SplashAd.NO_AD + 1, "ad error"), ads.isEmpty() ? null : ads.get(0)));
        } else if (ads.isEmpty()) {
            handler.post(() -> listener.onAdFailed(new NativeAdError(SplashAd.NO_AD, "no ad")));
        } else {
            handler.post(() -> listener.onAdSuccess(ads));
        }
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
