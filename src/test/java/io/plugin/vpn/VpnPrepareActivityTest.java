/*
 * Walks the VPN permission request through VpnPrepareActivity, with Robolectric's VpnService
 * shadow standing in for the system prompt and a callback counting the outcomes. A granted or
 * refused answer must reach the callback once, as prepared or as failed. An already granted
 * permission must be prepared at once, with no screen. A screen that never opens must fail once:
 * not within 2.9 seconds, but within 7.9.
 */
package io.plugin.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valtavo.lib.VpnCallback;

import free.vpn.prvt.App;
import free.vpn.prvt.AppTestRunner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(AppTestRunner.class)
public class VpnPrepareActivityTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Counters rather than flags, so a callback fired twice shows up as 2.
     */
    private int prepared;
    private int failed;
    private final VpnCallback callback = new VpnCallback() {
        @Override
        public void onPrepared() {
            prepared++;
        }

        @Override
        public void onPrepareFailed() {
            failed++;
        }
    };

    @Before
    public void setCallback() {
        // Registered in the app's VpnManager as well as being passed to startPrepare.
        app.getVpnManager().setCallback(callback);
    }

    private Activity askAndAnswer(int resultCode) {
        // A non-null prepare result means the permission still has to be asked for, so a screen is
        // needed.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        VpnPrepareActivity.startPrepare(app, callback);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnPrepareActivity.class.getName(), screen.getComponent().getClassName());

        // Building the activity runs it, and it must then start the system prompt for a result
        // with request code 1001.
        Activity activity = Robolectric.buildActivity(VpnPrepareActivity.class, screen).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        // Four seconds of looper time let delayed steps run and give any pending timeout its
        // chance, so the exact counts show that only the answer decided the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void grantedPermissionReachesTheCallback() {
        askAndAnswer(Activity.RESULT_OK);
        assertEquals(1, prepared);
        assertEquals(0, failed);
    }

    @Test
    public void refusedPermissionFailsThePreparation() {
        askAndAnswer(Activity.RESULT_CANCELED);
        assertEquals(0, prepared);
        assertEquals(1, failed);
    }

    @Test
    public void alreadyPermittedIsPreparedWithoutTheScreen() {
        // A null result means permission was already granted, so the callback runs during
        // startPrepare itself and no activity starts.
        ShadowVpnService.setPrepareResult(null);
        VpnPrepareActivity.startPrepare(app, callback);
        assertEquals(1, prepared);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenNotOpenedInTimeFailsOnce() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        VpnPrepareActivity.startPrepare(app, callback);
        // The activity is never built here: at 2.9 seconds nothing has failed yet, and by 7.9
        // seconds the failure must have come exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, failed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, prepared);
        assertEquals(1, failed);
    }
}
