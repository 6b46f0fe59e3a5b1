/*
 * Checks MyApplication's per-process state. newLaunch is true on the first process start and false
 * after onCreate runs again. The last paused activity's name lands in AppActivity.ActivityName.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.heytap.msp.mobad.api.MobAdManager;

import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void newLaunchOnTheFirstStartOnlyAndThePausedActivityIsRecorded() {
        assertTrue(MyApplication.newLaunch);
        Host host = new Host();
        host.launch();
        host.home();
        // With no consent saved, the launch ends on ProtocolActivity, so that is the activity home
        // pauses.
        assertEquals(ProtocolActivity.class.getName(), AppActivity.ActivityName);

        //the next start of the app's process
        ReflectionHelpers.setField(MobAdManager.getInstance(), "appId", null);
        // appId is cleared first, so isInit afterwards shows this onCreate initialised the ad SDK
        // again.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(MyApplication.newLaunch);
        assertTrue(MobAdManager.getInstance().isInit());
    }
}
