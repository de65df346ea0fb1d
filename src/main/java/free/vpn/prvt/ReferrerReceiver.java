package free.vpn.prvt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.plugin.AdvertisingIdStore;

public final class ReferrerReceiver extends BroadcastReceiver {
    static String decode(byte[] bArr, int i) {
        for (int i2 = 0; i2 < bArr.length; i2++) {
            bArr[i2] = (byte) (bArr[i2] ^ i);
        }
        return new String(bArr);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof App) {
            App app = (App) context.getApplicationContext();
            String stringExtra = intent.getStringExtra(decode(new byte[] {}, 24));
            if (!TextUtils.isEmpty(stringExtra)) {
                SharedPreferences preferences = app.getPreferences();
                // only the first received value is kept
                if (!preferences.contains(AdvertisingIdStore.ADVERTISING_ID_KEY)) {
                    preferences.edit().putString(AdvertisingIdStore.ADVERTISING_ID_KEY, stringExtra).apply();
                    app.storeAdvertisingId(stringExtra);
                }
            }
        }
    }
}
