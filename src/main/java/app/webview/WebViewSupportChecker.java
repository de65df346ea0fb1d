/*
 * Reports whether a package name is supported by delegating entirely to m_2.b.
 */
package app.webview;

import r0.m_2;

public class WebViewSupportChecker {
    public static boolean isSupportedPackage(String packageName) {
        return m_2.b(packageName);
    }
}
