/*
 * Robolectric checks on IdCardActivity and UrlGenerateActivity. The keyboard test focuses the id
 * number field, shows the soft input, then taps first inside and then below the field, reading
 * visibility from the InputMethodManager shadow. The ads test reads ShadowLog for load-failure
 * messages from the banner, the interstitial manager and AppOpenManager.
 */
package com.dorvarex.devilfishtoolkit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Jobs 12 and 13: the keyboard hides on a tap outside the field; ads fail to load quietly. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardAndAdsTest {

    /**
     * Sends a single ACTION_DOWN at window coordinates and returns whether the screen consumed it.
     */
    private static boolean tap(IdCardActivity screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void tapOutsideTheFocusedFieldHidesTheKeyboard() {
        IdCardActivity screen = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        View field = screen.findViewById(R.id.et_id_number);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        int[] at = new int[2];
        // getLocationInWindow gives the field's top-left corner in window coordinates, the same
        // space the touch events use.
        field.getLocationInWindow(at);

        // A tap at the field's centre must leave the keyboard up.
        tap(screen, at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // The down event outside is consumed once the keyboard goes.
        assertTrue(tap(screen, at[0] + 5, at[1] + field.getHeight() + 40));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    public void adsFailToLoadQuietlyAndTheAppOpenManagerAsksOnProcessStart() {
        // setup runs create, start and resume, so the banner and interstitial loads have already
        // failed and logged by this point.
        UrlGenerateActivity screen = Robolectric.buildActivity(UrlGenerateActivity.class).setup().get();
        assertTrue(logged("mAdView", "No fill"));
        assertTrue(logged("InterstitialAdManager", "No fill"));
        Screens.type(screen, R.id.et_short_url, "http://127.0.0.1/s/1");
        screen.findViewById(R.id.tv_copy).performClick();
        // Tapping copy tries to show the interstitial, which logs that it is not ready because
        // none loaded.
        assertTrue(logged("InterstitialAdManager", "wasn't ready yet"));

        // What the manifest's provider does when the process starts: ProcessLifecycleOwner then
        // sends ON_START with the first activity that starts.
        new ProcessLifecycleOwnerInitializer().attachInfo(screen.getApplication(), null);
        // Cleared so the AppOpenManager check below can only match a message logged by this
        // process start.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the posted lifecycle dispatch and the ad load callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppOpenManager", "No fill"));
    }
}
