/*
 * Stand-in for Flutter's io.flutter.app.FlutterApplication (the Flutter engine is a host that no
 * registry serves): a plain Application, as the app's own Application extends it.
 */
package io.flutter.app;

import android.app.Application;

/**
 * Empty here; Flutter's class also starts the Flutter loader in onCreate and tracks a current
 * activity.
 */
public class FlutterApplication extends Application {
}
