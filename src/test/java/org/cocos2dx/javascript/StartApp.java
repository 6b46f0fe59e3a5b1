package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app the way Android does (README: mvn -q test -Dtest=StartApp) and prints its log and
 * each screen it reaches. -Dsteps=a,b,... then acts as the user: agree or refuse (a tap on that
 * button), allow or deny (the permission dialog), home, back (return to the app).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host host = new Host();
        show(host.launch());
        // An unset property or stray commas give empty steps, which are skipped.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            switch (step) {
                case "allow":
                case "deny":
                    host.answerPermissions(step.equals("allow"));
                    break;
                case "home":
                    host.home();
                    System.out.println("== screen: the launcher (the app is in the background)");
                    // continue skips show, because after home no screen of the app is on top.
                    continue;
                case "back":
                    host.comeBack();
                    break;
                default:
                    Activity top = host.top();
                    // Any other step is a view id name from the app's resources; a name with no id
                    // finds no view, and the step fails.
                    top.findViewById(top.getResources().getIdentifier(step, "id", top.getPackageName())).performClick();
                    // settle runs whatever the click started.
                    host.settle();
            }
            show(host.top());
        }
    }

    /**
     * The number of log items already printed, since ShadowLog keeps every item across calls.
     */
    private int logged;

    private void show(Activity screen) {
        //the app's own log lines: MyApplication's and SplashActivity's tags
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
            if (item.tag.equals("测试") || item.tag.equals("调试")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        logged = logs.size();
        System.out.println("== screen: " + (screen == null ? "none (the app is closed)" : screen.getLocalClassName()));
        if (screen != null) {
            texts(screen.getWindow().getDecorView());
        }
    }

    private static void texts(View view) {
        // isShown leaves out texts that are hidden, alone or through a parent, so only what the
        // user sees is printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("   [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
