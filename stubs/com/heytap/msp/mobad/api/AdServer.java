// Stand-in for OPPO's mobile ad SDK, which no registry serves: only the members the app calls.
// The ad server behind it: with nothing set it answers "no ad"; only a test sets what it serves.
package com.heytap.msp.mobad.api;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdServer {
    /** Serve a splash ad: it is shown, then dismissed. */
    public static boolean splashAd;
    /** Native ads to serve. */
    public static final List<INativeAdData> nativeAds = new ArrayList<>();
    /** Report an error with the native ad instead. */
    public static boolean nativeError;
    /** Answer no native ad request at all. */
    public static boolean silent;

    private AdServer() {
    }

    /** Back to "no ad". */
    public static void reset() {
        splashAd = nativeError = silent = false;
        nativeAds.clear();
    }

    /** Native ad data as the server sends it; it counts the clicks and exposures the app reports. */
    public static class NativeAdData implements INativeAdData {
        private final String desc;
        private final String clickBnText;
        private final List<INativeAdFile> imgFiles;
        public final List<View> clicks = new ArrayList<>();
        public final List<View> shows = new ArrayList<>();

        public NativeAdData(String desc, String clickBnText, String imgUrl) {
            this.desc = desc;
            this.clickBnText = clickBnText;
            INativeAdFile img = () -> imgUrl;
            imgFiles = imgUrl == null ? Collections.emptyList() : Collections.singletonList(img);
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return imgFiles;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public String getClickBnText() {
            return clickBnText;
        }

        @Override
        public void onAdClick(View view) {
            clicks.add(view);
        }

        @Override
        public void onAdShow(View view) {
            shows.add(view);
        }
    }
}
