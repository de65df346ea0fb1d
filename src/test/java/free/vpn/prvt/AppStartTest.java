/*
 * Checks what starting the app under AppTestRunner sets up: the notification channel exists, App
 * is registered as a plugin of its own engine, and a method channel answers calls from the Dart
 * side. The second test writes a payload through PayloadStores and reads it back over that channel
 * twice. This shows that the read hands the payload out once and then answers null.
 */
package free.vpn.prvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import app.plugin.ChannelHelper;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;

import payload.PayloadStores;

@RunWith(AppTestRunner.class)
public class AppStartTest {
    private static final String channel = App.decode(new byte[] {}, 30);

    @Test
    public void startCreatesChannelsAndAttachesTheAppToItsEngine() {
        App app = Dart.app();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(App.notificationChannelId));
        assertTrue(app.getFlutterEngine().getPlugins().has(App.class));
        assertNotNull(app.getChannel());
        // Any answer other than not-implemented shows that the app has a handler on the channel;
        // what the call returns is not checked.
        assertFalse(Dart.executor().callFromDart(channel, "", null).notImplemented);
    }

    @Test
    public void storedPayloadComesBackOnceThenNull() throws Exception {
        PayloadStores.of(Dart.app()).write("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        String method = ChannelHelper.xorDecode(new byte[] {}, 0x59);

        // Both calls go through the app's channel handler in order, with no arguments.
        DartExecutor.Reply first = Dart.executor().callFromDart(channel, method, null);
        DartExecutor.Reply second = Dart.executor().callFromDart(channel, method, null);

        assertEquals("{\"a\":1}", first.result);
        // answered is checked first, so the null result below means a null reply and not a call
        // left unanswered.
        assertTrue(second.answered);
        assertNull(second.result);
    }
}
