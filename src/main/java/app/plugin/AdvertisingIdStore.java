package app.plugin;

public interface AdvertisingIdStore extends ActivityTracker {
    void storeAdvertisingId(String id);



    // Key in SharedPreferences
    String ADVERTISING_ID_KEY = AdvertisingIdHelper.xorDecode(new byte[]{}, 0x6E);
}
