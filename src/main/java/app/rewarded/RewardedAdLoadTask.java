/*
 * Runnable that loads an ad for an ad unit using a g_2 request, delivering results to the
 * callback. An IllegalStateException during loading is reported through s70 under the tag
 * RewardedAd.load.
 */
package app.rewarded;

import android.content.Context;

import com.google.android.gms.internal.ads.s70;
import com.google.android.gms.internal.ads.va0;

import app.rewarded.d_2;
import x1.g_2;

public final class RewardedAdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final g_2 adRequest;
    public final d_2 callback;

    public RewardedAdLoadTask(Context context, String adUnitId, g_2 adRequest, d_2 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            va0 loader = new va0(context, adUnitId);
            loader.j(adRequest.a(), callback);
        } catch (IllegalStateException e) {
            s70.c(context).a(e, "RewardedAd.load");
        }

    }
}
