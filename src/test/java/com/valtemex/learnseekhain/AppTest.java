/*
 * Base of every Robolectric test here. It installs the WindowFocus shadow, starts StubServers
 * before each test and gives the static helpers that the tests and AppHost call. tap feeds real
 * touch events and then runs the main looper, and type and pick build on tap. tick advances both
 * real time and the looper clock, waitUntil repeats tick, and disconnect removes the active
 * network for the rest of the test.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * What the tests share: the stand-in servers, a real tap, waiting for the app's threads, and
 * taking the network away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.WindowFocus.class)
public abstract class AppTest {
    /** Robolectric keeps an activity's focus apart from its window's; a device reads the window's. */
    @Implements(Activity.class)
    public static class WindowFocus extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected View getCurrentFocus() {
            // AppHost.act picks the text box to type into by this focus, which a tap on a field
            // sets on the window.
            return activity.getWindow().getCurrentFocus();
        }
    }

    @Before
    public void startServers() throws Exception {
        // Runs before each test, ahead of any screen the test starts.
        StubServers.start();
    }

    /**
     * Touch down, then up, as a finger does: the app tells its buttons apart by isPressed(). A row
     * of a list is touched through its list, which handles the touch.
     */
    public static void tap(View view) {
        // The touch goes to the list, which turns a touch on a row into that row's item click.
        View target = view.getParent() instanceof AdapterView ? (View) view.getParent() : view;
        // Coordinates are in the target's frame: a view is touched at (1, 1), and a row at y equal
        // to its top + 1 in the list; top 96 gives 97, which falls inside that row.
        float y = target == view ? 1 : view.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        // Advances the looper clock by the pressed-state duration, so the click posted on up and
        // the later un-press both run before tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Taps the field, which gives it focus, and types into it. */
    public static void type(TextView field, String text) {
        tap(field);
        // setText puts all the text in as one change rather than key by key.
        field.setText(text);
    }

    /**
     * Taps a suggestion in the drop-down under the field, as a finger does. A device shows the
     * drop-down once the field's window has focus, which no Robolectric window gets.
     */
    public static void pick(AutoCompleteTextView field, int position) {
        field.showDropDown();
        // mPopup is AutoCompleteTextView's private popup; its list exists only once the drop-down
        // is shown.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        // Idling lays out the list so its rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        // The child index equals the position only while the list is scrolled to its top, as a
        // fresh drop-down is.
        tap(suggestions.getChildAt(position));
    }

    /** Lets 10 ms pass, for the app's threads and on the main looper's clock. */
    public static void tick() throws InterruptedException {
        // The real sleep gives background threads time; the looper clock alone would not move
        // them.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets time pass until the condition holds, 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each tick, so at most 1000 ticks of 10 ms, 10 s in all,
        // pass.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            tick();
        }
        assertTrue("waited 10 s in vain", condition.getAsBoolean());
    }

    public static void disconnect() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network reads as no connection to the app's checks until the test ends.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
