package app.plugin;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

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
            InstallReferrerClient client = InstallReferrerClient.newBuilder(store.getApplication()).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int resultCode) {
                    if (resultCode != 0) {
                        client.endConnection();
                        return;
                    }

                    try {
                        ReferrerDetails info = client.getInstallReferrer();
                        client.endConnection();

                        String id = info.getInstallReferrer();
                        if (!TextUtils.isEmpty(id)) {
                            prefs.edit().putString(AdvertisingIdStore.ADVERTISING_ID_KEY, id).apply();
                            store.storeAdvertisingId(id);
                        }
                    } catch (RemoteException e) {
                        client.endConnection();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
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
