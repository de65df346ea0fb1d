/*
 * Receives a referrer string in a broadcast extra. If the value is non-empty and no referrer is
 * stored yet, it is saved in App's preferences under REFERRER_KEY and passed to App.storeReferrer,
 * which forwards it to Dart. Empty or missing values, and broadcasts when the application context
 * is not App, are ignored.
 */
package free.vpn.prvt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.plugin.AdvertisingIdStore;

public final class ReferrerReceiver extends BroadcastReceiver {
    static String decode(byte[] data, int key) {
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ key);
        }
        return new String(data);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof App) {
            App app = (App) context.getApplicationContext();
            String referrer = intent.getStringExtra(decode(new byte[] {}, 24));
            if (!TextUtils.isEmpty(referrer)) {
                SharedPreferences preferences = app.getPreferences();
                // only the first received value is kept
                if (!preferences.contains(AdvertisingIdStore.REFERRER_KEY)) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. Only the save and the Dart event happen, once, for the first
                    // value.
                    preferences.edit().putString(AdvertisingIdStore.REFERRER_KEY, referrer).apply();
                    app.storeReferrer(referrer);
                }
            }
        }
    }
}
