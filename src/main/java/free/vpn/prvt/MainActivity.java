/*
 * Flutter activity that reuses the App's engine and turns the intents that open it into events for
 * Dart. The intent that created it is handled in onPostCreate only on a fresh start, not when it
 * is restored from saved state. Later intents arrive through onNewIntent. Each intent gives at
 * most one event: a launcher start, the custom action, a browsable view link, or a notification
 * tap, checked in that order so the first match wins.
 */
package free.vpn.prvt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {
    public static final String customAction = decode(new byte[] {}, 117);

    private void handleIntent(Intent intent) {
        // ignore intents relaunched from the recent apps list
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            Application application = getApplication();
            if (application instanceof App) {
                App app = (App) application;
                String action = intent.getAction();
                if (Intent.ACTION_MAIN.equals(action) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    app.notifyLaunch();
                } else if (customAction.equals(action)) {
                    app.notifyCustomAction();
                } else if (Intent.ACTION_VIEW.equals(action) && intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                    Uri data = intent.getData();
                    // Sends the decoded query parameter of the link, or null when the intent has
                    // no data or the parameter is absent.
                    app.notifyDeepLink(data != null ? data.getQueryParameter(decode(new byte[] {}, 28)) : null);
                } else if (intent.hasExtra(App.notificationIdExtra)) {
                    int id = intent.getIntExtra(App.notificationIdExtra, -1);
                    // -1 is the default returned when the extra is not an int, so such intents
                    // report nothing.
                    if (id != -1) {
                        app.notifyNotificationTap(id, decode(new byte[] {}, 116));
                    }
                }
            }
        }
    }

    static String decode(byte[] data, int key) {
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ key);
        }
        return new String(data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (bundle == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Returning the App's engine makes the activity share the one built in App.onCreate, which
        // already has the channel and handlers. The default engine is used only when the
        // application is not App.
        return getApplication() instanceof App ? ((App) getApplication()).getFlutterEngine() : super.provideFlutterEngine(context);
    }
}
