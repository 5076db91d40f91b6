package com.brilerex.thewalktampa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Plays the host's part for the tests and the start command: starts MainActivity, runs each
 * service the app starts, and idles the main looper so AsyncTask results arrive.
 */
public class Host {

    /**
     * Increases across every service started in the run, so each startCommand gets a distinct id.
     */
    static int startId;

    public static ActivityController<MainActivity> start() {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Creates and starts each Service the app asked for since the last call.
     */
    public static void runServices() throws Exception {
        Intent intent;
        // Robolectric only records started services. This drains that record, and services started
        // during a startCommand are picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            // A raw Class, since the service type is only known at run time.
            Robolectric.buildService((Class) service, intent).create().startCommand(0, ++startId);
        }
    }

    /**
     * Runs services and idles the main looper until the condition holds; fails after 20 s.
     */
    public static void until(BooleanSupplier condition) throws Exception {
        // A wall-clock deadline, because background tasks run on real threads.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            runServices();
            // Idling delivers task results and broadcasts posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the app's background tasks and delivers their results, so that none reaches the
     * next test while Robolectric sets it up; fails after 20 s.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        // Needs two quiet checks in a row, 20 ms apart. A result delivered during one idle may
        // queue another task, and this catches it.
        for (int quiet = 0; quiet < 2; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Quiet means no running thread and an empty queue; any work sets the count back to 0.
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("tasks still running");
        }
    }

    /**
     * Sends the action as the app's services do and delivers it.
     */
    public static void broadcast(MainActivity activity, String action) {
        activity.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the named page from MainActivity's options menu and lets it lay out; false when the menu has no such page.
     */
    public static boolean openFromMenu(MainActivity activity, String page) {
        // A new menu each call, so its items come from the activity's current options menu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(page)) {
                boolean opened = activity.onOptionsItemSelected(menu.getItem(i));
                shadowOf(Looper.getMainLooper()).idle();
                return opened;
            }
        }
        return false;
    }

    /**
     * Taps the middle of a view as a finger would, scrolling it on screen first, so the topmost
     * clickable view there gets the tap.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Brings the view on screen at once, so its center lies inside the window.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Down and up at the same x make a tap, not a swipe.
        swipe(view.getRootView(), at[0] + view.getWidth() / 2f, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * A finger going down at fromX and up at toX, at the height y of the view.
     */
    public static void swipe(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time and are 20 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first shown TextView under the view whose text starts with the given text.
     */
    public static TextView find(View view, String text) {
        for (TextView label : textViews(view)) {
            // Matches a case-insensitive prefix and returns the first in drawing order, so an
            // earlier label with the same start wins.
            if (label.getText().toString().toLowerCase().startsWith(text.toLowerCase())) return label;
        }
        throw new AssertionError("Nothing on screen reads " + text);
    }

    /**
     * The texts of every shown TextView under the view, in drawing order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        for (TextView label : textViews(view)) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    /**
     * Every shown TextView with text under the view, in drawing order.
     */
    public static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<TextView>();
        // A view that is not VISIBLE hides its whole subtree, and TextViews with empty text are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
