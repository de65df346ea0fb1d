/*
 * Fetches the install referrer once and caches it. If the preferences already hold the referrer
 * key it returns at once; otherwise it connects to the Install Referrer service. On a successful
 * setup it reads the referrer, ends the connection and, when the value is non-empty, saves it
 * under the key and passes it to the store. The saved key is what stops later calls from
 * connecting again.
 */
package app.plugin;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class AdvertisingIdHelper {

    public static void fetchReferrerIfMissing(AdvertisingIdStore store) {
        SharedPreferences prefs = store.getPreferences();
        if (prefs.contains(AdvertisingIdStore.REFERRER_KEY)) {
            return;
        }

        try {
            InstallReferrerClient client = InstallReferrerClient.newBuilder(store.getApplication()).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int resultCode) {
                    // Any non-OK setup code ends the connection without saving anything, so the
                    // next call tries again.
                    if (resultCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        client.endConnection();
                        return;
                    }

                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        // The connection is closed right after reading, before the referrer is
                        // inspected or stored.
                        client.endConnection();

                        String referrer = details.getInstallReferrer();
                        // A null or empty referrer is not saved, so the key stays absent and a
                        // later call retries.
                        if (!TextUtils.isEmpty(referrer)) {
                            // apply writes asynchronously, so the key is visible in memory before
                            // it reaches disk.
                            prefs.edit().putString(AdvertisingIdStore.REFERRER_KEY, referrer).apply();
                            store.storeReferrer(referrer);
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

    /**
     * Same in-place XOR decode as in ActivityLifecycleHelper; the input array is overwritten.
     */
    public static String xorDecode(byte[] data, int key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        return new String(data);
    }
}
