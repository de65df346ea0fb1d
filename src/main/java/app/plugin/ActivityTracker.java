/*
 * Lifecycle callback contract that exposes the application, the current activity and its
 * preferences. The nested holder keeps one static weak reference shared by every implementation.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public interface ActivityTracker extends Application.ActivityLifecycleCallbacks {
    Application getApplication();
    Activity getCurrentActivity();
    SharedPreferences getPreferences();

    class CurrentActivityHolder {
        static WeakReference<Activity> currentActivity;
    }
}
