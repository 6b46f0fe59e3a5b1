/*
 * Sets up process-wide state at app start: it installs multidex, records whether this is the first
 * launch, pre-initializes analytics, turns off the hidden-API warning dialog by reflection,
 * initializes the ad SDK, and registers activity lifecycle callbacks. The pause callback writes
 * the paused activity's class name into AppActivity.ActivityName, and SplashActivity writes the
 * same field in its own onPause.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application {
    private static String TAG="测试";

    /**
     * Reads true only when the "launch" key in the "qqbopponew" preferences is absent or true at
     * process start. onCreate then writes false, so later launches read false until app data is
     * cleared.
     */
    public static boolean newLaunch;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate touches any class that may live in a secondary dex file.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        newLaunch = getSharedPreferences("qqbopponew",MODE_PRIVATE).getBoolean("launch",true);
        if(newLaunch){
            SharedPreferences.Editor editor = getSharedPreferences("qqbopponew",MODE_PRIVATE).edit();
            //标记为非首次启动

            editor.putBoolean("launch", false);

            // apply() writes asynchronously, but newLaunch already holds the value read before the
            // write, so this launch still sees true.
            editor.apply();
        }

        // Only pre-initializes analytics with a key and a channel string, then sets automatic page
        // collection.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "oppo");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        closeAndroidPDialog();

        String appId = "YOUR_OPPO_APP_ID";
        //debug写false可以关闭调试模式
        InitParams initParams = new InitParams.Builder().setDebug(false).build();
        MobAdManager.getInstance().init(this,appId, initParams);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                Log.e(TAG, "onActivityCreated: "+activity.getLocalClassName() );
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.e(TAG, "onActivityStarted: "+activity.getLocalClassName() );
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.e(TAG, "onActivityResumed: "+activity.getLocalClassName() );
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Overwritten on every pause, so AppActivity.ActivityName always names the
                // activity that was paused last.
                AppActivity.ActivityName = activity.getLocalClassName();
                Log.e(TAG, "onActivityPaused: "+activity.getLocalClassName() );
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Gets the ActivityThread instance through its static currentActivityThread method and sets
     * its private mHiddenApiWarningShown field to true. Any reflection failure, such as a missing
     * class, method or field or denied access, is caught and only printed, so startup continues.
     */
    private void closeAndroidPDialog(){
        //关闭安卓9上的隐藏API警告弹窗
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
