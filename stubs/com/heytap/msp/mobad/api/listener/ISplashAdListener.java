// Stand-in for OPPO's mobile ad SDK, which no registry serves: only the members the app calls.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String msg);

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdClick();

    void onAdDismissed();
}
