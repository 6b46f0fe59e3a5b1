/*
 * Keeps the consent flag in a private SharedPreferences file behind a lazily created singleton.
 * Reads give false until setIsAgreeProtocol stores a value.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息（是否同意隐私协议）
 */
public class SharedInfoService {

    private static final String PREFS = "shared_info";
    private static final String KEY_AGREE_PROTOCOL = "isAgreeProtocol";

    private static SharedInfoService sInstance;

    private final SharedPreferences mPrefs;

    private SharedInfoService(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, not the caller's, so the singleton holds no
            // Activity. Later calls ignore the context they pass.
            sInstance = new SharedInfoService(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean getIsAgreeProtocol() {
        return mPrefs.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        mPrefs.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
