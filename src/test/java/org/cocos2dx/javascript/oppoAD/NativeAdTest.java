/*
 * Drives the splash screen with native ads set through AdServer's static fields, on a device where
 * consent and permissions are ready. MobclickAgent events are recorded through
 * ShadowMobclickAgent. It checks that a native ad fills the description, button and image, reports
 * its exposure and clicks, and stays until the ring ends. It also checks that a native error,
 * silence, empty texts and a failing splash ad each still end on a screen.
 */
package org.cocos2dx.javascript.oppoAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.AdServer;
import com.heytap.msp.mobad.api.MobAdManager;
import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class NativeAdTest {
    private final Host host = new Host().ready();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void failedSplashAdShowsNativeAdUntilTheRingEnds() throws Exception {
        File png = File.createTempFile("native", ".png");
        // A real 4 x 4 PNG on disk gives the ad an image URI that can load as a BitmapDrawable.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdServer.NativeAdData ad = new AdServer.NativeAdData("七巧板", "下载", png.toURI().toString());
        AdServer.nativeAds.add(ad);
        // The list is static, so it is cleared before a launch whose events are checked.
        ShadowMobclickAgent.events.clear();

        Activity splash = host.launch();
        // The moment the ad appears, so the later wait is measured from it.
        long shown = SystemClock.uptimeMillis();
        assertEquals("七巧板", text(splash, R.id.sp_desc));
        assertEquals("下载", text(splash, R.id.sp_button));
        assertEquals(splash.findViewById(R.id.spash_ad_container), ad.shows.get(0));
        // With no launch flag stored, the first event sent is this id. The later-run test expects
        // none.
        assertEquals("new_user_1st_openad", ShadowMobclickAgent.events.get(0));
        ImageView image = splash.findViewById(R.id.sp_image);
        // The image arrives only as real time passes, so this sleeps and settles for up to about 2
        // s (200 x 10 ms) until a drawable appears.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            host.settle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // shown + 4900 - now waits until 4.9 s after the ad appeared, still on the splash. 200 ms
        // more reaches the game.
        assertTrue(host.wait(Duration.ofMillis(shown + 4900 - SystemClock.uptimeMillis())) instanceof SplashActivity);
        assertTrue(host.wait(Duration.ofMillis(200)) instanceof AppActivity);
    }

    @Test
    public void buttonAndAreaReportClicksAndTheRingSkips() {
        AdServer.NativeAdData ad = new AdServer.NativeAdData("七巧板", "下载", null);
        AdServer.nativeAds.add(ad);
        Activity splash = host.launch();
        splash.findViewById(R.id.sp_button).performClick();
        splash.findViewById(R.id.spash_ad_container).performClick();
        // Each click reaches onAdClick with the view tapped, in order: button first, then the
        // container.
        assertEquals(splash.findViewById(R.id.sp_button), ad.clicks.get(0));
        assertEquals(splash.findViewById(R.id.spash_ad_container), ad.clicks.get(1));

        // A tap on the ring skips the rest of the wait and opens the game.
        splash.findViewById(R.id.countDownView3).performClick();
        assertTrue(host.settle() instanceof AppActivity);
    }

    @Test
    public void adWithoutTextsOnALaterRunShowsEmptyTextAndSendsNoEvent() {
        // A stored launch flag of false makes this a later run, for which no event is expected.
        RuntimeEnvironment.getApplication().getSharedPreferences("lxlloppo", 0).edit().putBoolean("launch", false).commit();
        AdServer.nativeAds.add(new AdServer.NativeAdData(null, null, null));
        ShadowMobclickAgent.events.clear();
        Activity splash = host.launch();
        assertEquals("", text(splash, R.id.sp_desc));
        assertEquals("", text(splash, R.id.sp_button));
        assertTrue(ShadowMobclickAgent.events.isEmpty());
    }

    @Test
    public void nativeErrorOrNoAnswerOpensTheGame() {
        // A native ad error sends the launch straight to the game.
        AdServer.nativeError = true;
        assertTrue(host.launch() instanceof AppActivity);

        Host silent = new Host();
        AdServer.silent = true;
        assertTrue(silent.launch() instanceof SplashActivity);
        // With no answer the splash stays until its wait ends. It is still there at 2.9 s and the
        // game is on top 0.1 s later.
        assertTrue(silent.wait(Duration.ofMillis(2900)) instanceof SplashActivity);
        assertTrue(silent.wait(Duration.ofMillis(100)) instanceof AppActivity);
    }

    @Test
    @Config(application = Application.class)
    public void splashAdThatThrowsFallsBackToNative() {
        // With a plain Application and appId cleared, the SDK is not initialised when the splash
        // ad is asked for. The native ad must still fill the screen.
        ReflectionHelpers.setField(MobAdManager.getInstance(), "appId", null);
        AdServer.nativeAds.add(new AdServer.NativeAdData("七巧板", "下载", null));
        assertEquals("七巧板", text(host.launch(), R.id.sp_desc));
    }
}
