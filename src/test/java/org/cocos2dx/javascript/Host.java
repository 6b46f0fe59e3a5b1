package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.AdServer;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Plays Android's part for the tests and the start: opens the app from its launcher and runs every
 * activity it starts on one task stack, with the lifecycle order Android gives them.
 */
public class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head is the foreground activity; push, peek and pop all act on the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** A new device: the app's static state back to a fresh process, the ad server to "no ad". */
    public Host() {
        // Static fields can outlive a test, so each Host resets them to a fresh process.
        ReflectionHelpers.setStaticField(SharedInfoService.class, "sInstance", null);
        SplashActivity.isActivity = false;
        AppActivity.ActivityName = null;
        AdServer.reset();
        //frames only as time passes, so an animation takes its time
        ShadowChoreographer.setPaused(true);
    }

    /** The user agreed to the protocol and granted the permissions on an earlier start. */
    public Host ready() {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        // Granted on the application, where the activities' checkSelfPermission looks.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
        return this;
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        // This follows whatever launcher activity the manifest declares.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    /** The user grants (or denies) what the top activity asked for. */
    public Activity answerPermissions(boolean grant) {
        Activity top = top();
        // Only the last request of the top activity is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // A denial changes no grant, so later checks still find the permissions missing.
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // This is called directly, as the system dialog would, and settle then runs what the
        // answer started.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    /** Home: the app goes to the background. */
    public void home() {
        // Pause then stop, the order Android uses when the task leaves the screen.
        stack.peek().pause().stop();
        settle();
    }

    /** The app is brought back to the foreground. */
    public Activity comeBack() {
        // Only the top activity is restarted; those below stay stopped.
        stack.peek().restart().resume();
        return settle();
    }

    /** Lets time pass on the main looper. */
    public Activity wait(Duration duration) {
        // Each settle moves the clock on by at least one frame, so this loop ends.
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            settle();
        }
        return top();
    }

    public Activity top() {
        // This is null once every activity has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public int activities() {
        return stack.size();
    }

    /** Runs what is due on the main looper, starts the activities asked for and ends the finished ones. */
    public Activity settle() {
        // Each start or finish can post more work, so this loops until one pass finds nothing to
        // do.
        while (true) {
            //one frame: the layout pass that holds back the other messages runs
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            // Each call takes the intent off the queue, so every start is handled once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                //the system's permission dialog: answered by answerPermissions
            } else if (next != null) {
                start(next);
            } else if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                // The finishing activity is paused before the one below resumes and stopped after
                // it, as on a real finish.
                done.pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                done.stop().destroy();
            } else {
                return top();
            }
        }
    }

    private void start(Intent intent) {
        // The caller is paused before the new activity is created and stopped after it resumes,
        // the order Android gives a start.
        ActivityController<? extends Activity> caller = stack.peek();
        if (caller != null) {
            caller.pause();
        }
        ActivityController<? extends Activity> started;
        try {
            // Only explicit intents get here, because settle leaves out those without a component.
            started = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.push(started.create());
        if (started.get().isFinishing()) {
            //finish() in onCreate: Android destroys it without starting it
            stack.pop();
            started.destroy();
        } else {
            // visible attaches the window so the views lay out and can be clicked.
            started.start().postCreate(null).resume().visible();
        }
        if (caller != null) {
            caller.stop();
            // The caller may no longer be the head, so it is removed wherever it sits.
            if (caller.get().isFinishing()) {
                stack.remove(caller);
                caller.destroy();
            }
        }
    }
}
