/*
 * Tracker that can receive the install referrer, plus the preferences key it is saved under.
 */
package app.plugin;

public interface AdvertisingIdStore extends ActivityTracker {
    void storeReferrer(String referrer);



    // Key in SharedPreferences
    String REFERRER_KEY = AdvertisingIdHelper.xorDecode(new byte[]{}, 0x6E);
}
