// Stand-in for OPPO's mobile ad SDK, which no registry serves: only the members the app calls.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams initParams) {
        this.appId = appId;
    }

    public void init(Context context, String appId, InitParams initParams, IInitListener listener) {
        init(context, appId, initParams);
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    /** Ads can be asked for only once the SDK is initialised. */
    public boolean isInit() {
        return appId != null;
    }
}
