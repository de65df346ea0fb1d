/*
 * Application that owns the single FlutterEngine and connects it to native Android features over
 * one MethodChannel. onCreate creates the notification channels, builds the engine, adds this
 * object to it as a plugin (which creates the channel), registers the method handlers and then
 * runs the helper setups. Dart calls reach onMethodCall and are routed by ChannelHelper to the
 * handlers added in registerMethodHandlers; native events go back through sendEvent. The handlers
 * cover language, package file time, the stored referrer, notifications shown now or later through
 * NotificationWorker, delayed actions through DelayActionWorker, and opening URLs. Activity
 * lifecycle, preferences and current-activity calls are delegated to ActivityLifecycleHelper.
 */
package free.vpn.prvt;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.flutter.app.FlutterApplication;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.plugin.ActivityLifecycleHelper;
import app.plugin.ActivityTracker;
import app.plugin.AdvertisingIdHelper;
import app.plugin.AdvertisingIdStore;
import app.plugin.ChannelHelper;
import app.plugin.ChannelPlugin;

import com.valtavo.lib.VpnManager;

import vpnhost.VpnAppHost;

public final class App extends FlutterApplication implements FlutterPlugin, ActivityTracker, AdvertisingIdStore, ChannelPlugin, VpnAppHost {
    /**
     * Channel id used both when onCreate creates the channel and when showNotification builds a
     * notification, so the two must stay the same.
     */
    static final String notificationChannelId = decode(new byte[] {}, 39);
    /**
     * Extra key that carries the notification id in the tap intent; MainActivity checks for it to
     * report taps back to Dart.
     */
    static final String notificationIdExtra = decode(new byte[] {}, 126);
    private FlutterEngine flutterEngine;
    private MethodChannel methodChannel;
    /**
     * Set after the referrer wait has run once, so later getReferrer calls answer at once instead
     * of waiting again.
     */
    private boolean waitedForPreferences = false;
    /**
     * Seconds the one-time referrer wait sleeps before reading preferences again.
     */
    private int waitSeconds = 3;
    private final VpnManager vpnManager = new VpnManager();

    /**
     * Opens the url argument with ACTION_VIEW. Each package in the optional list is tried in
     * order, and the first whose startActivity does not throw wins. If none works, any app that
     * can handle the URL is used. The reply is success(null) in every case, even when nothing
     * could open the URL.
     */
    private void openUrl(MethodCall methodCall, MethodChannel.Result result) {
        String url = methodCall.argument(decode(new byte[] {}, 9));
        List<String> packages = methodCall.argument(decode(new byte[] {}, 109));
        if (packages != null) {
            // try each preferred package first, then fall back to any handler
            for (String packageName : packages) {
                try {
                    Intent intent = new Intent();
                    intent.setPackage(packageName);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK is needed because startActivity is called on the Application
                    // context, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result.success(null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(null);
    }

    /**
     * XORs each byte with the low eight bits of key in place, so the array passed in is changed,
     * then builds a String with the platform default charset.
     */
    static String decode(byte[] data, int key) {
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ key);
        }
        return new String(data);
    }

    /**
     * Each handler is stored by ChannelHelper under its decoded method name. onCreate calls this
     * right after the engine is created, so the handlers exist before Dart can send calls.
     */
    private void registerMethodHandlers() {
        registerMethodHandler(decode(new byte[] {}, 68), this::getLanguage);
        registerMethodHandler(decode(new byte[] {}, 52), this::getAppModifiedTime);
        registerMethodHandler(decode(new byte[] {}, 38), this::getReferrer);
        registerMethodHandler(decode(new byte[] {}, 118), this::scheduleNotification);
        registerMethodHandler(decode(new byte[] {}, 60), this::cancelNotification);
        registerMethodHandler(decode(new byte[] {}, 86), this::scheduleDelayedAction);
        registerMethodHandler(decode(new byte[] {}, 31), this::cancelDelayedAction);
        registerMethodHandler(decode(new byte[] {}, 93), this::openUrl);
    }

    private Locale systemLocale() {
        // Reads the device-wide configuration through Resources.getSystem, not the app's own. On N
        // and later it takes the first locale in the list; on older versions it uses the single
        // locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;
    }

    private void getLanguage(MethodCall methodCall, MethodChannel.Result result) {
        String locale = systemLocale().toString();
        // split takes a regular expression, so the decoded separator is matched as a pattern.
        String[] split = locale.split(decode(new byte[] {}, 69));
        // If the split gives no pieces, which happens when the string is made only of separators,
        // the whole locale string is sent instead.
        result.success(split.length > 0 ? split[0] : locale);
    }

    private void getAppModifiedTime(MethodCall methodCall, MethodChannel.Result result) {
        try {
            // Replies with the last-modified time, in milliseconds, of the APK at sourceDir for
            // the hard-coded package name. If that package is not installed, the reply is 0.
            result.success(new File(getPackageManager().getApplicationInfo("free.vpn.private", 0).sourceDir).lastModified());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result.success(0);
        }
    }

    /**
     * Answers with the stored referrer. If none is stored and no wait has run yet, the value is
     * read again once after a short pause.
     */
    private void getReferrer(MethodCall methodCall, MethodChannel.Result result) {
        SharedPreferences preferences = getPreferences();
        String referrer = preferences.getString(REFERRER_KEY, null);
        // wait once, off the main thread, for the value to arrive, then answer on the main thread
        if (referrer == null && !this.waitedForPreferences) {
            // The sleep runs on a new thread so the main thread, which delivered the call, is not
            // blocked for waitSeconds.
            new Thread(() -> {
                String waited = null;
                try {
                    TimeUnit.SECONDS.sleep(this.waitSeconds);
                    // The flag is set only when the sleep completes. After an interruption it
                    // stays false, the reply is null, and the next call waits again.
                    this.waitedForPreferences = true;
                    waited = preferences.getString(REFERRER_KEY, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String answer = waited;
                // The reply is posted to the main looper because Flutter channel results have to
                // be sent on the platform thread.
                new Handler(Looper.getMainLooper()).post(() -> result.success(answer));
            }).start();
            return;
        }
        result.success(referrer);
    }

    private void scheduleNotification(MethodCall methodCall, MethodChannel.Result result) {
        String delayKey = decode(new byte[] {}, 29);
        Integer id = methodCall.argument(decode(new byte[] {}, 98));
        String title = methodCall.argument(decode(new byte[] {}, 107));
        String message = methodCall.argument(decode(new byte[] {}, 76));
        // Dart integers can arrive as Integer or Long depending on their size, so both types are
        // accepted and widened to a millisecond delay. A delay of any other type schedules
        // nothing, yet the call still succeeds.
        if (methodCall.hasArgument(delayKey)) {
            Object delay = methodCall.argument(delayKey);
            if (delay instanceof Integer) {
                NotificationWorker.schedule(this, id, title, message, ((Integer) delay).longValue());
            } else if (delay instanceof Long) {
                NotificationWorker.schedule(this, id, title, message, (Long) delay);
            }
        } else {
            showNotification(id, title, message);
        }
        result.success(null);
    }

    private void cancelNotification(MethodCall methodCall, MethodChannel.Result result) {
        // The arguments are the bare id, and the unboxing cast throws if they are not an Integer.
        int id = (Integer) methodCall.arguments;
        // Both steps are needed: the first drops a notification still waiting in WorkManager, the
        // second removes one already shown.
        NotificationWorker.cancel(this, id);
        NotificationManagerCompat.from(this).cancel(id);
        result.success(null);
    }

    private void scheduleDelayedAction(MethodCall methodCall, MethodChannel.Result result) {
        String action = methodCall.argument(decode(new byte[] {}, 120));
        Object delay = methodCall.argument(decode(new byte[] {}, 29));
        // A missing delay arrives as null, fails both instanceof checks, and schedules nothing,
        // but the reply is still success.
        if (delay instanceof Integer) {
            DelayActionWorker.schedule(this, action, ((Integer) delay).longValue());
        } else if (delay instanceof Long) {
            DelayActionWorker.schedule(this, action, (Long) delay);
        }
        result.success(null);
    }

    private void cancelDelayedAction(MethodCall methodCall, MethodChannel.Result result) {
        // The arguments are the action string itself; it must match the one given to schedule,
        // because it forms part of the cancel tag.
        DelayActionWorker.cancel(this, (String) methodCall.arguments);
        result.success(null);
    }

    public void initDependencies() {
        ActivityLifecycleHelper.registerActivityCallbacks(this);
    }

    /**
     * Called from BootReceiver. scheduleBoot cancels all of this app's pending WorkManager work,
     * including scheduled notifications and delayed actions, before it enqueues BootWorker. Then
     * the default Dart entrypoint is started on the engine, and the boot event is sent.
     */
    void startOnBoot() {
        BootWorker.scheduleBoot(this);
        this.flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        sendEvent(decode(new byte[] {}, 66), null);
    }

    public void initPlatformServices() {
        ChannelHelper.setUpChannel(this);
    }

    public void initServices() {
        AdvertisingIdHelper.fetchReferrerIfMissing(this);
    }

    void notifyLaunch() {
        sendEvent(decode(new byte[] {}, 62), null);
    }

    /**
     * Sends the id and an event name as a map. showNotification uses one decoded event name and
     * MainActivity uses another when the notification is tapped.
     */
    void notifyNotificationTap(int id, String event) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put(decode(new byte[] {}, 21), id);
        arguments.put(decode(new byte[] {}, 96), event);
        sendEvent(decode(new byte[] {}, 48), arguments);
    }

    void notifyDelayedActionFired(String action) {
        sendEvent(decode(new byte[] {}, 72), action);
    }

    public void notifyDeepLink(String parameter) {
        sendEvent(decode(new byte[] {}, 73), parameter);
    }

    void notifyCustomAction() {
        sendEvent(decode(new byte[] {}, 75), null);
    }

    void showNotification(Integer id, String title, String message) {
        // Builds the notification on the channel that onCreate registers.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId).setContentTitle(title).setContentText(message).setSmallIcon(2131099773);
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward, so the tap arrives through
        // onNewIntent rather than creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(notificationIdExtra, id);
        // The id is used as the request code, so each notification id gets its own PendingIntent.
        // UPDATE_CURRENT refreshes the extras when an id is reused, and IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        builder.setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(id, builder.build());
        // Reports right away to Dart that the notification was shown, using a different event name
        // from the tap that MainActivity reports.
        notifyNotificationTap(id, decode(new byte[] {}, 47));
    }

    @Override
    public MethodChannel getChannel() {
        return this.methodChannel;
    }

    @Override
    public void registerMethodHandler(String name, MethodChannel.MethodCallHandler handler) {
        ChannelHelper.addHandler(this, name, handler);
    }

    @Override
    public void storeReferrer(String referrer) {
        sendEvent(decode(new byte[] {}, 95), referrer);
    }

    @Override
    public SharedPreferences getPreferences() {
        return ActivityLifecycleHelper.getPreferences(this);
    }

    @Override
    public Activity getCurrentActivity() {
        return ActivityLifecycleHelper.getCurrentActivity(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityLifecycleHelper.onActivityCreated(this, activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityLifecycleHelper.onActivityDestroyed(this, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycleHelper.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityLifecycleHelper.onActivityResumed(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ActivityLifecycleHelper.onActivitySaveInstanceState(this, activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityLifecycleHelper.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycleHelper.onActivityStopped(this, activity);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel exists only after the engine attaches this plugin, so getChannel returns
        // null before that.
        this.methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), decode(new byte[] {}, 30));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationChannel exists only from API 26. Creating a channel whose id already exists
        // leaves it unchanged, so running this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, decode(new byte[] {}, 20), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel notificationChannel2 = new NotificationChannel(decode(new byte[] {}, 80), decode(new byte[] {}, 121), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel2);
            }
        }
        this.flutterEngine = new FlutterEngine(this);
        // Adding this object as a plugin makes the engine call onAttachedToEngine, which creates
        // methodChannel.
        this.flutterEngine.getPlugins().add(this);
        registerMethodHandlers();
        initDependencies();
        initServices();
        initPlatformServices();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        ChannelHelper.dispatchMethodCall(this, methodCall, result);
    }

    @Override
    public App getApplication() {
        return this;
    }

    @Override
    public VpnManager getVpnManager() {
        return this.vpnManager;
    }

    public FlutterEngine getFlutterEngine() {
        return this.flutterEngine;
    }

    public void sendEvent(String method, Object arguments) {
        ChannelHelper.sendEvent(this, method, arguments);
    }
}
