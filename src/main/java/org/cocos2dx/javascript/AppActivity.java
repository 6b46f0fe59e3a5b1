package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.oppoAD.SplashActivity;

/**
 * The game screen. The Cocos2d-x engine that draws the game is not part of this project, so this is
 * a plain Activity; it shows the splash screen again when the game comes back from the background.
 */
public class AppActivity extends Activity {

    //最后一个进入 onPause 的 Activity
    public static String ActivityName;

    /**
     * While ActivityName is null the equals check is false, so no splash is shown on that resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //从后台返回游戏时展示开屏
        if (getLocalClassName().equals(ActivityName)) {
            // The flag is set before startActivity, so the splash already sees it when it is
            // created.
            SplashActivity.isActivity = true;
            startActivity(new Intent(this, SplashActivity.class));
        }
    }
}
