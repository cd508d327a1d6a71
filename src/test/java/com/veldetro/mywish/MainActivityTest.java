/*
 * Launches the app from its launcher intent and checks the splash screen's timed hand-off. Before
 * two seconds nothing is started. Just after, MajorActivity is started with the fade-in and
 * fade-out animations, and the splash is finishing. Finally the started intent is run to confirm
 * the next screen opens on its first page's title.
 */
package com.veldetro.mywish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does and waits out the splash. */
    @Test
    public void splashHandsOverToMajorActivityAfterTwoSeconds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.veldetro.mywish");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // The clock moves 1900 ms, just under the two-second delay, so no start may be pending
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.getNextStartedActivity());

        // Another 200 ms brings the total to 2100 ms, past the delay, so the start must now be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
        // The shadow holds the enter and exit animations recorded for this switch.
        assertEquals(R.anim.alpha_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.alpha_out, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());

        // The intent the splash produced is fed straight into MajorActivity, so the check covers
        // what the splash actually sends.
        MajorActivity major = Robolectric.buildActivity(MajorActivity.class, next).setup().get();
        assertEquals("许愿池", ((TextView) major.findViewById(R.id.tv_title)).getText().toString());
    }
}
