/*
 * Obtains the user's VPN permission before a connection starts. startPrepare calls
 * VpnService.prepare and reports onPrepared at once if no consent is needed. Otherwise it arms a
 * 3-second timeout on the main thread and launches this activity, whose onCreate cancels the
 * timeout and shows the system consent dialog. The dialog's result goes to the callback held by
 * the app's VPN manager, and then the activity finishes.
 */
package io.plugin.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import vpnhost.PrepareTimeoutTask;
import vpnhost.VpnAppHost;

import com.valtavo.lib.VpnCallback;

public final class VpnPrepareActivity extends Activity {

    /**
     * Static and shared between startPrepare and the activity. It is null when no timeout is
     * armed, and set only in startPrepare.
     */
    private static Handler timeoutHandler;

    public static void notifyTimeout(final VpnCallback callback) {
        abortPrepare(callback);
    }

    private static void abortPrepare(VpnCallback callback) {
        callback.onPrepareFailed();
        timeoutHandler = null;
    }

    /**
     * Uses the manager's current callback, not the one passed to startPrepare. If that callback is
     * null the result is dropped, but the activity still finishes.
     */
    private void handleResult(final int result) {
        final VpnAppHost vpnAppHost = (VpnAppHost) getApplication();
        final VpnCallback callback = vpnAppHost.getVpnManager().getCallback();
        if (callback != null) {
            if (Activity.RESULT_OK == result) {
                callback.onPrepared();
            } else {
                callback.onPrepareFailed();
            }
        }
        finish();
    }

    public static void startPrepare(final Context context, VpnCallback callback) {
        try {
            final Intent prepareIntent = VpnService.prepare(context);
            if (prepareIntent != null) {
                // Fail the preparation if the activity is not shown in time
                timeoutHandler = new Handler(Looper.getMainLooper());
                timeoutHandler.postDelayed(new PrepareTimeoutTask(callback), 3000L);
                context.startActivity(new Intent(context, VpnPrepareActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                callback.onPrepared();
            }
        } catch (Exception e) {
            // Any exception from prepare or startActivity is reported as a failure.
            callback.onPrepareFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code passed in onCreate.
        if (1001 == requestCode) {
            handleResult(resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels the pending timeout so onPrepareFailed is not reported while the dialog is
        // shown.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            final Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 1001);
            } else {
                // Consent was already granted, for instance after startPrepare ran, so this is
                // reported as success.
                handleResult(Activity.RESULT_OK);
            }
        } catch (Exception e) {
            handleResult(Activity.RESULT_CANCELED);
        }
    }
}
