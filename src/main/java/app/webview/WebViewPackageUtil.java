/*
 * Finds the package info of the WebView implementation currently loaded. On API 26 and later it
 * delegates to d_2.a; on older releases it calls WebViewFactory.getLoadedPackageInfo through
 * reflection and returns null if that fails. It also declares two Uri constants and a callback
 * interface that reports a duration in milliseconds.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

import r0.d_2;

public class WebViewPackageUtil {

    public static PackageInfo getLoadedWebViewPackageInfo() {
        if (Build.VERSION.SDK_INT >= 26) {
            return d_2.a();
        } else {
            try {
                return getWebViewPackageInfoReflectively();
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException
                    | InvocationTargetException ignored) {
            }
        }

        // Reached only on the reflective path after one of the four listed exceptions; other
        // runtime exceptions still propagate.
        return null;
    }

    @SuppressLint("PrivateApi")
    private static PackageInfo getWebViewPackageInfoReflectively() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // invoke with a null receiver works only for a static method; a null result is returned as
        // null.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory")
                .getMethod("getLoadedPackageInfo").invoke(null);
    }

    private static final Uri WILDCARD_URI = Uri.parse("*");
    private static final Uri EMPTY_URI = Uri.parse("");

    public interface CompletionCallback {
        void onComplete(long durationMillis);
    }
}
