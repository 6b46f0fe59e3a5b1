/*
 * Replaces MobclickAgent.onEvent(Context, String) in tests that install this shadow. Each event id
 * is appended to a static list that those tests clear and read.
 */
package org.cocos2dx.javascript.oppoAD;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the Umeng events the app sends. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
