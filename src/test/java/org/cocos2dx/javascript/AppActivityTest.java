/*
 * Checks the return from the background. With consent and permissions ready, a launch reaches the
 * game as the only activity. After home and come back, the splash shows with
 * SplashActivity.isActivity set. Three seconds later the same game instance is alone on top with
 * the flag cleared.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.heytap.msp.mobad.api.AdServer;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void gameBackFromTheBackgroundShowsTheSplashThenTheSameGame() {
        Host host = new Host().ready();
        Activity game = host.launch();
        assertTrue(game instanceof AppActivity);
        assertEquals(1, host.activities());

        host.home();
        // No native ad answer comes, so the splash leaves only after its own wait.
        AdServer.silent = true;
        assertTrue(host.comeBack() instanceof SplashActivity);
        assertTrue(SplashActivity.isActivity);
        assertSame(game, host.wait(Duration.ofSeconds(3)));
        assertEquals(1, host.activities());
        assertFalse(SplashActivity.isActivity);
    }
}
