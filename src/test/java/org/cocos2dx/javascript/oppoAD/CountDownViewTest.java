/*
 * Checks CountDownView by drawing it onto a recording Canvas and by letting main-looper time pass
 * through Host. Attributes given in a layout, or the defaults, reach the ring and its text. A
 * started 2 s ring runs down, pauses, resumes and calls its listener once when it ends.
 */
package org.cocos2dx.javascript.oppoAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhuoqu.qiqiaobanshijie.nearme.gamecenter.R;

import org.cocos2dx.javascript.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {
    /**
     * Built for its constructor, which pauses Choreographer frames and resets static state, and
     * for wait, which advances the main looper's clock.
     */
    private final Host host = new Host();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private int finished;

    /** Draws the view and keeps what it drew: ring colour, width and sweep, text, its colour and size. */
    private static String draw(CountDownView view) {
        StringBuilder drawn = new StringBuilder();
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // Each arc adds its colour in hex, stroke width and sweep. A full ring sweeps
                // -360.
                drawn.append(Integer.toHexString(paint.getColor())).append(' ').append(paint.getStrokeWidth()).append(' ').append(sweep);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(' ').append(text).append(' ').append(Integer.toHexString(paint.getColor())).append(' ').append(paint.getTextSize());
            }
        });
        return drawn.toString();
    }

    /** A ring of 2 s, as a layout gives it, started. */
    private CountDownView started() {
        CountDownView view = new CountDownView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownTime, "2").build());
        view.setAddCountDownListener(() -> finished++);
        view.startCountDown();
        return view;
    }

    @Test
    public void layoutAttributesOrDefaultsReachTheRing() {
        CountDownView given = new CountDownView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progressTextColor, "#ff0000ff")
                .addAttribute(R.attr.progressTextSize, "20px")
                .addAttribute(R.attr.ringColor, "#ff00ff00")
                .addAttribute(R.attr.ringWidth, "8")
                .build());
        // ringWidth 8 arrives as stroke width 8.0, and the 20px text size as 20.0.
        assertEquals("ff00ff00 8.0 -360.0 跳过 ff0000ff 20.0", draw(given));

        // Without attributes the text size is 10 sp through sp2px, so the expected string uses the
        // same conversion rather than a fixed number.
        float textSize = CountDownView.sp2px(activity, 10);
        assertEquals("ffff4081 5.0 -360.0 跳过 ff333333 " + textSize, draw(new CountDownView(activity)));
    }

    @Test
    public void ringRunsDownPausesResumesAndStops() {
        CountDownView view = started();
        host.wait(Duration.ofMillis(1000));
        //half way: half the ring is left
        assertTrue(draw(view).startsWith("ffff4081 5.0 -18"));
        view.pauseCountDown();
        // Five seconds paused is longer than the whole ring, yet the listener must not run.
        host.wait(Duration.ofMillis(5000));
        assertEquals(0, finished);
        view.resumeCountDown();
        host.wait(Duration.ofMillis(1100));
        // 1000 ms were left at the pause, so 1100 ms after resume the ring has ended exactly once.
        assertEquals(1, finished);

        started().stopCountDown();
        // stopCountDown on a fresh ring calls the listener at once, with no time passing.
        assertEquals(2, finished);
    }
}
