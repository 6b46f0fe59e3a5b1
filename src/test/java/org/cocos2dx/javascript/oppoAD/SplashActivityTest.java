/*
 * Checks SplashActivity's routing on the Host device. A first launch without consent opens
 * ProtocolActivity, and the next launch clears the first-run flags. The screen is full screen and
 * swallows back. Answering permissions initialises the ad SDK. A dismissed splash ad opens the
 * game, at once or on the next resume if it came in the background. A destroyed splash starts
 * nothing.
 */
package org.cocos2dx.javascript.oppoAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.heytap.msp.mobad.api.AdServer;
import com.heytap.msp.mobad.api.MobAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package's launch intent, as a tap on the icon sends. It carries an action, unlike the
     * intent ProtocolActivity sends back.
     */
    private final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    @Test
    public void firstLauncherStartWithoutConsentOpensConsentScreen() {
        Host host = new Host();
        assertTrue(host.launch() instanceof ProtocolActivity);
        // The splash is gone from the stack, so the consent screen is the only activity.
        assertEquals(1, host.activities());
        assertTrue(SplashActivity.first && SplashActivity.firstAD_big && SplashActivity.firstAD_native);

        // A second launch in the same process clears all three first-run flags.
        host.launch();
        assertFalse(SplashActivity.first || SplashActivity.firstAD_big || SplashActivity.firstAD_native);
    }

    @Test
    public void splashIsFullScreenAndSwallowsBack() {
        // Only resets static state. The activity is built directly, outside any Host stack.
        new Host();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Only the three immersive bits are masked, so other visibility bits may differ.
        assertEquals(flags, splash.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void permissionAnswerInitialisesTheSdkAndFetchesTheSplashAd() {
        Host host = new Host();
        // Consent but no permissions, so the launch stops at the splash's permission request.
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        host.launch();
        // Cleared after launch, so isInit afterwards shows the permission answer triggered
        // initialisation.
        ReflectionHelpers.setField(MobAdManager.getInstance(), "appId", null);
        AdServer.splashAd = true;
        AdServer.silent = true;
        //denied: from Android 10 on no permission is necessary
        assertTrue(host.answerPermissions(false) instanceof AppActivity);
        assertTrue(MobAdManager.getInstance().isInit());
    }

    @Test
    public void dismissedSplashAdOpensTheGame() {
        Host host = new Host().ready();
        AdServer.splashAd = true;
        AdServer.silent = true;
        assertTrue(host.launch() instanceof AppActivity);
        assertEquals(1, host.activities());
    }

    @Test
    public void dismissalInTheBackgroundOpensTheGameOnResume() {
        new Host().ready();
        AdServer.splashAd = true;
        // Created but not started, as if the app were in the background when the ad is dismissed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the posted messages while not resumed leaves the splash in place.
        assertFalse(splash.get().isFinishing());
        splash.start().resume();
        // Resuming acts on the held dismissal: the splash finishes and asks for AppActivity.
        assertTrue(splash.get().isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyedSplashGetsNoAnswer() {
        new Host().ready();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).create();
        // Destroyed before the main looper runs anything posted during create, so nothing may be
        // started afterwards.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
