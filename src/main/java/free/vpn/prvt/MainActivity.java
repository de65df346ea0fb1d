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
        if (intent != null && (intent.getFlags() & 1048576) == 0) {
            Application application = getApplication();
            if (application instanceof App) {
                App app = (App) application;
                String action = intent.getAction();
                if ("android.intent.action.MAIN".equals(action) && intent.hasCategory("android.intent.category.LAUNCHER")) {
                    app.notifyLaunch();
                } else if (customAction.equals(action)) {
                    app.notifyCustomAction();
                } else if ("android.intent.action.VIEW".equals(action) && intent.hasCategory("android.intent.category.BROWSABLE")) {
                    Uri data = intent.getData();
                    app.notifyDeepLink(data != null ? data.getQueryParameter(decode(new byte[] {}, 28)) : null);
                } else if (intent.hasExtra(App.notificationIdExtra)) {
                    int intExtra = intent.getIntExtra(App.notificationIdExtra, -1);
                    if (intExtra != -1) {
                        app.notifyNotificationTap(intExtra, decode(new byte[] {}, 116));
                    }
                }
            }
        }
    }

    static String decode(byte[] bArr, int i) {
        for (int i2 = 0; i2 < bArr.length; i2++) {
            bArr[i2] = (byte) (bArr[i2] ^ i);
        }
        return new String(bArr);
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

    @Override // io.flutter.embedding.android.FlutterActivity
    public io.flutter.embedding.engine.FlutterEngine provideFlutterEngine(Context context) {
        return getApplication() instanceof App ? ((App) getApplication()).getFlutterEngine() : super.provideFlutterEngine(context);
    }
}
