/*
 * Static implementations of the ActivityTracker callbacks that track the current activity through
 * a weak reference in the shared holder. Resume sets it, destroy clears it only when the destroyed
 * activity is the tracked one, and the other callbacks do nothing. It also opens private
 * preferences from the tracker's application and registers the tracker for lifecycle callbacks.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleHelper {
    public static void onActivityCreated(ActivityTracker tracker, Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    public static void onActivityStarted(ActivityTracker tracker, Activity activity) {
        // no-op
    }

    public static void onActivityDestroyed(ActivityTracker tracker, Activity activity) {
        Activity current = tracker.getCurrentActivity();
        // Comparing first keeps a newer activity that was resumed before the older one is
        // destroyed; a null current simply fails the check.
        if (activity.equals(current)) {
            ActivityTracker.CurrentActivityHolder.currentActivity = null;
        }
    }

    public static SharedPreferences getPreferences(ActivityTracker tracker) {
        // The preferences name is decoded from a byte array with key 0x75; MODE_PRIVATE limits the
        // file to this app.
        return tracker.getApplication().getSharedPreferences(xorDecode(new byte[]{}, 0x75), Context.MODE_PRIVATE);
    }

    public static void onActivityResumed(ActivityTracker tracker, Activity activity) {
        // A weak reference lets the activity be garbage collected even if its destroy callback
        // never clears the holder.
        ActivityTracker.CurrentActivityHolder.currentActivity = new WeakReference<>(activity);
    }

    public static void onActivitySaveInstanceState(ActivityTracker tracker, Activity activity, Bundle outState) {
        // no-op
    }

    public static void onActivityPaused(ActivityTracker tracker, Activity activity) {
        // no-op
    }

    public static void onActivityStopped(ActivityTracker tracker, Activity activity) {
        // no-op
    }

    public static Activity getCurrentActivity(ActivityTracker tracker) {
        // Yields null both before any activity has resumed and after the referenced activity has
        // been collected.
        return ActivityTracker.CurrentActivityHolder.currentActivity != null
                ? ActivityTracker.CurrentActivityHolder.currentActivity.get() : null;
    }

    public static void registerActivityCallbacks(ActivityTracker tracker) {
        tracker.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    /**
     * XORs each byte with the low eight bits of key in place, so the caller's array is
     * overwritten, then builds a String with the platform default charset.
     */
    public static String xorDecode(byte[] data, int key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        return new String(data);
    }
}
