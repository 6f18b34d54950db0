/*
 * Runs counter with a 3000 ms "merck" delay and the text "Ad in", advancing the main looper's
 * clock by hand. It checks the seconds shown, the OK result at the end, and the canceled result
 * when the screen is left early.
 */
package com.velsabex.balletpictures.dance.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CounterTest {
    /**
     * setup() takes the activity through create, start and resume, so the countdown is already
     * running when each test begins.
     */
    private final ActivityController<counter> controller = Robolectric.buildActivity(counter.class,
            new Intent().putExtra("merck", 3000L).putExtra("nadal", "Ad in")).setup();
    private final counter screen = controller.get();

    /**
     * CountDownTimer posts to the main looper, so advancing its idle clock is what fires the ticks
     * and the finish.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTheSecondsLeftThenReturnsOk() {
        // counter's TextView has no id, so it is reached as the only child of the content frame.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Before any tick, (3000 + 999) / 1000 gives 3; after 1000 ms, 2000 ms are left and (2000
        // + 999) / 1000 gives 2.
        assertEquals("Ad in 3", text.getText().toString());
        pass(1000);
        assertEquals("Ad in 2", text.getText().toString());
        assertFalse(screen.isFinishing());
        pass(2000);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void leavingEarlyReturnsCanceled() {
        // Back finishes without setting a result, which leaves RESULT_CANCELED. destroy then
        // cancels the timer, so the 5000 ms that pass cannot let onFinish set RESULT_OK.
        screen.onBackPressed();
        controller.pause().stop().destroy();
        pass(5000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
