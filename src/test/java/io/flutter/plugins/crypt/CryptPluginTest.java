/*
 * Calls the crypt channel as the Dart side would, on the engine of the app Robolectric started.
 * encrypt and decrypt must round-trip a string. getCertificate must return the app's signing
 * certificate byte for byte once one is set in the package info, and must report an error while
 * none is set. An unknown method is reported as not implemented.
 */
package io.flutter.plugins.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import free.vpn.prvt.App;
import free.vpn.prvt.AppTestRunner;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CryptPluginTest {
    private static final String channel = "plugins.flutter.io/crypt";
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final DartExecutor dart = app.getFlutterEngine().getDartExecutor();

    @Test
    public void encryptedValueDecryptsToItself() {
        Object encrypted = dart.callFromDart(channel, "encrypt", "vpn-token:42").result;
        // Shows only that the value changed; its form is not checked.
        assertNotEquals("vpn-token:42", encrypted);
        assertEquals("vpn-token:42", dart.callFromDart(channel, "decrypt", encrypted).result);
    }

    @Test
    public void certificateIsTheSigningCertificateInDer() throws Exception {
        byte[] der;
        // Read from the test resources; if the resource is missing, in is null and the test fails
        // with a NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/signing-cert.der")) {
            der = in.readAllBytes();
        }
        Signature signature = new Signature(der);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both the older signatures array and signingInfo are set, so the certificate is found
        // whichever field the plugin reads.
        info.signatures = new Signature[] {signature};
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {signature});

        assertArrayEquals(der, (byte[]) dart.callFromDart(channel, "getCertificate", null).result);
    }

    @Test
    public void missingSignatureIsAnErrorAndUnknownMethodNotImplemented() {
        // No signatures are set in this test, and each test starts a fresh app, so the package
        // info has none.
        assertTrue(dart.callFromDart(channel, "getCertificate", null).isError);
        assertTrue(dart.callFromDart(channel, "sign", "x").notImplemented);
    }
}
