/*
 * Serves a Flutter method channel with three methods. getCertificate returns the encoded
 * certificate of the app's first signer, and encrypt and decrypt pass a string argument to native
 * functions. Those functions come from the crypt library, loaded when the class is initialised.
 * startListening binds this handler to the channel, replacing any earlier binding, and
 * stopListening detaches it, so calls arrive only between the two.
 */
package io.flutter.plugins.crypt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import javax.security.cert.X509Certificate;

/**
 * Handles method calls.
 */
final class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler {

    native String encrypt(final Context context, final String value);

    native String decrypt(final Context context, final String value);

    static {
        // Loaded once at class initialisation. If the library is missing the class fails to load,
        // so the native methods are never called without it.
        System.loadLibrary("crypt");
    }

    private final Context context;

    /**
     * Method channel
     */
    private MethodChannel channel;

    /**
     * Creating the class.
     * @param context Context
     */
    MethodCallHandlerImpl(final Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {

        if (call.method.equals("getCertificate")) {
            try {
                final PackageInfo packageInfo;
                // API 28 (P) and later read signing info; older versions use the signatures array,
                // which was deprecated at P.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                }
                final Signature signature;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Only the first signer is used, so an app with several signers reports just
                    // that one.
                    signature = packageInfo.signingInfo.getApkContentsSigners()[0];
                } else {
                    signature = packageInfo.signatures[0];
                }
                final X509Certificate certificate = X509Certificate.getInstance(signature.toByteArray());
                FlutterView.getObjectA(certificate);
                result.success(certificate.getEncoded());
            } catch (final Exception e) {
                // Any failure, including an empty signer array, is sent back as an error with a
                // null code and the exception message.
                e.printStackTrace();
                result.error(null, e.getMessage(), e);
            }
        } else {
            final String value;
            if (call.method.equals("encrypt")) {
                // The argument must be a single string for this cast to succeed.
                value = encrypt(context, (String) call.arguments);
            } else if (call.method.equals("decrypt")) {
                value = decrypt(context, (String) call.arguments);
            } else {
                // Unknown method names reply notImplemented and return before success, so each
                // call gets exactly one reply.
                result.notImplemented();
                return;
            }
            result.success(value);
        }
    }

    void startListening(final BinaryMessenger messenger) {
        // Rebinding first detaches the old channel so its handler is cleared.
        if (channel != null) {
            stopListening();
        }
        channel = new MethodChannel(messenger, "plugins.flutter.io/crypt");
        channel.setMethodCallHandler(this);
    }

    void stopListening() {
        if (channel == null) {
            return;
        }
        // Clearing the handler stops further calls from reaching this object.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
