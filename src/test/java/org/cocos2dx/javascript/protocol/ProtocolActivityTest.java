/*
 * Checks the consent screen on a fresh Host device. Agree stores consent and returns to a splash
 * that asks for permissions. Refuse closes the app without storing consent. Saved consent with a
 * permission missing goes straight back to the splash.
 */
package org.cocos2dx.javascript.protocol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    private static void assertSplashAsksForPermissions(Activity top) {
        assertTrue(top instanceof SplashActivity);
        // A null action marks a splash started by ProtocolActivity, not by the launcher.
        assertNull(top.getIntent().getAction());
        assertNotNull(shadowOf(top).getLastRequestedPermission());
    }

    @Test
    public void agreeSavesConsentAndReturnsToSplashForPermissions() {
        host.launch().findViewById(R.id.agree).performClick();
        assertSplashAsksForPermissions(host.settle());
        // Dropping the singleton makes a new instance read the flag back from preferences rather
        // than from this run's object.
        ReflectionHelpers.setStaticField(SharedInfoService.class, "sInstance", null);
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
    }

    @Test
    public void refuseClosesTheApp() {
        host.launch().findViewById(R.id.refuse).performClick();
        // Nothing is left on the stack, so settle returns null.
        assertNull(host.settle());
        assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
    }

    @Test
    public void consentWithAPermissionMissingGoesStraightBackToSplash() {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        // Only the first listed permission is granted, so the check still fails and the splash
        // asks again.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS[0]);
        assertSplashAsksForPermissions(host.launch());
    }
}
