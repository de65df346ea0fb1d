package app.plugin;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import e1.a_2;
import e1.c_2;
import e1.d_2;

public final class AdvertisingIdHelper {

    // Forces initialization of AdvertisingIdStore
    static {
        String key = AdvertisingIdStore.ADVERTISING_ID_KEY;
    }
    
    public static void fetchAdvertisingIdIfMissing(AdvertisingIdStore store) {
        SharedPreferences prefs = store.getPreferences();
        if (prefs.contains(AdvertisingIdStore.ADVERTISING_ID_KEY)) {
            return;
        }

        try {
            a_2 client = a_2.c(store.getApplication()).a();
            client.d(new c_2() {
                @Override
                public void a(int resultCode) {
                    if (resultCode != 0) {
                        client.a();
                        return;
                    }

                    try {
                        d_2 info = client.b();
                        client.a();

                        String id = info.a();
                        if (!TextUtils.isEmpty(id)) {
                            prefs.edit().putString(AdvertisingIdStore.ADVERTISING_ID_KEY, id).apply();
                            store.storeAdvertisingId(id);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void b() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static String xorDecode(byte[] data, int key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        return new String(data);
    }
}
