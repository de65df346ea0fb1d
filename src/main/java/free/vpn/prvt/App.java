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
    static final String notificationChannelId = decode(new byte[] {}, 39);
    static final String notificationIdExtra = decode(new byte[] {}, 126);
    private io.flutter.embedding.engine.FlutterEngine flutterEngine;
    private MethodChannel methodChannel;
    private boolean waitedForPreferences = false;
    private int waitSeconds = 3;
    private final VpnManager vpnManager = new VpnManager();

    private void openUrl(MethodCall methodCall, MethodChannel.Result result) {
        String str = (String) methodCall.argument(decode(new byte[] {}, 9));
        List list = (List) methodCall.argument(decode(new byte[] {}, 109));
        if (list != null) {
            // try each preferred package first, then fall back to any handler
            for (String str2 : (List<String>) list) {
                try {
                    Intent intent = new Intent();
                    intent.setPackage(str2);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    intent.addFlags(268435456);
                    startActivity(intent);
                    result.success(null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(str)).addFlags(268435456));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        result.success(null);
    }

    static String decode(byte[] bArr, int i) {
        for (int i2 = 0; i2 < bArr.length; i2++) {
            bArr[i2] = (byte) (bArr[i2] ^ i);
        }
        return new String(bArr);
    }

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
        return android.os.Build.VERSION.SDK_INT >= 24 ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;
    }

    private void getLanguage(MethodCall methodCall, MethodChannel.Result result) {
        String obj = systemLocale().toString();
        String[] split = obj.split(decode(new byte[] {}, 69));
        result.success(split.length > 0 ? split[0] : obj);
    }

    private void getAppModifiedTime(MethodCall methodCall, MethodChannel.Result result) {
        try {
            result.success(Long.valueOf(new File(getPackageManager().getApplicationInfo("free.vpn.private", 0).sourceDir).lastModified()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result.success(Integer.valueOf(0));
        }
    }

    private void getReferrer(MethodCall methodCall, MethodChannel.Result result) {
        SharedPreferences preferences = getPreferences();
        String string = preferences.getString(ADVERTISING_ID_KEY, null);
        // wait once, off the main thread, for the value to arrive, then answer on the main thread
        if (string == null && !this.waitedForPreferences) {
            new Thread(() -> {
                String waited = null;
                try {
                    TimeUnit.SECONDS.sleep((long) this.waitSeconds);
                    this.waitedForPreferences = true;
                    waited = preferences.getString(ADVERTISING_ID_KEY, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String answer = waited;
                new Handler(Looper.getMainLooper()).post(() -> result.success(answer));
            }).start();
            return;
        }
        result.success(string);
    }

    private void scheduleNotification(MethodCall methodCall, MethodChannel.Result result) {
        String decoded = decode(new byte[] {}, 29);
        Integer num = (Integer) methodCall.argument(decode(new byte[] {}, 98));
        String str = (String) methodCall.argument(decode(new byte[] {}, 107));
        String str2 = (String) methodCall.argument(decode(new byte[] {}, 76));
        if (methodCall.hasArgument(decoded)) {
            Object argument = methodCall.argument(decoded);
            if (argument instanceof Integer) {
                NotificationWorker.schedule(this, num, str, str2, Long.valueOf((long) ((Integer) argument).intValue()));
            } else if (argument instanceof Long) {
                NotificationWorker.schedule(this, num, str, str2, (Long) argument);
            }
        } else {
            showNotification(num, str, str2);
        }
        result.success(null);
    }

    private void cancelNotification(MethodCall methodCall, MethodChannel.Result result) {
        int intValue = ((Integer) methodCall.arguments).intValue();
        NotificationWorker.cancel(this, Integer.valueOf(intValue));
        NotificationManagerCompat.from(this).cancel(intValue);
        result.success(null);
    }

    private void scheduleDelayedAction(MethodCall methodCall, MethodChannel.Result result) {
        String decoded = decode(new byte[] {}, 120);
        String str = (String) methodCall.argument(decoded);
        Object argument = methodCall.argument(decode(new byte[] {}, 29));
        if (argument instanceof Integer) {
            DelayActionWorker.schedule(this, str, Long.valueOf((long) ((Integer) argument).intValue()));
        } else if (argument instanceof Long) {
            DelayActionWorker.schedule(this, str, (Long) argument);
        }
        result.success(null);
    }

    private void cancelDelayedAction(MethodCall methodCall, MethodChannel.Result result) {
        DelayActionWorker.cancel(this, (String) methodCall.arguments);
        result.success(null);
    }

    public void initDependencies() {
        ActivityLifecycleHelper.registerActivityCallbacks(this);
    }

    void startOnBoot() {
        BootWorker.scheduleBoot(this);
        this.flutterEngine.getDartExecutor().executeDartEntrypoint(io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint.createDefault());
        sendEvent(decode(new byte[] {}, 66), null);
    }

    public void initPlatformServices() {
        ChannelHelper.setUpChannel(this);
    }

    public void initServices() {
        AdvertisingIdHelper.fetchAdvertisingIdIfMissing(this);
    }

    void notifyLaunch() {
        sendEvent(decode(new byte[] {}, 62), null);
    }

    void notifyNotificationTap(int i, String str) {
        HashMap hashMap = new HashMap();
        hashMap.put(decode(new byte[] {}, 21), Integer.valueOf(i));
        hashMap.put(decode(new byte[] {}, 96), str);
        sendEvent(decode(new byte[] {}, 48), hashMap);
    }

    void notifyDelayedActionFired(String str) {
        sendEvent(decode(new byte[] {}, 72), str);
    }

    public void notifyDeepLink(String str) {
        sendEvent(decode(new byte[] {}, 73), str);
    }

    void notifyCustomAction() {
        sendEvent(decode(new byte[] {}, 75), null);
    }

    void showNotification(Integer num, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId).setContentTitle(title).setContentText(message).setSmallIcon(2131099773);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(131072);
        intent.putExtra(notificationIdExtra, num);
        builder.setContentIntent(PendingIntent.getActivity(this, num, intent, 201326592));
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(num, builder.build());
        notifyNotificationTap(num, decode(new byte[] {}, 47));
    }

    @Override
    public MethodChannel getChannel() {
        return this.methodChannel;
    }

    @Override
    public void registerMethodHandler(String str, MethodChannel.MethodCallHandler methodCallHandler) {
        ChannelHelper.addHandler(this, str, methodCallHandler);
    }

    @Override
    public void storeAdvertisingId(String str) {
        sendEvent(decode(new byte[] {}, 95), str);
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
        this.methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), decode(new byte[] {}, 30));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, decode(new byte[] {}, 20), 3);
            NotificationChannel notificationChannel2 = new NotificationChannel(decode(new byte[] {}, 80), decode(new byte[] {}, 121), 3);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel2);
            }
        }
        this.flutterEngine = new FlutterEngine(this);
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

    public void sendEvent(String str, Object obj) {
        ChannelHelper.sendEvent(this, str, obj);
    }
}
