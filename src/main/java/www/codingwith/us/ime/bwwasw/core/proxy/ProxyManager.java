/*
 * Copies the device's current proxy into the JVM system properties that HTTP connections in this
 * process read; the values are read once per call and don't follow later network changes.
 */
package www.codingwith.us.ime.bwwasw.core.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.ProxyInfo;
import android.os.Build;

public final class ProxyManager {

    /**
     * Points the app's own HTTP and HTTPS connections at the proxy that the device's network sets,
     * and at none when it sets none.
     */
    public static void install(Context context) {
        String host = null;
        int port = -1;
        // API 23 and later read the default proxy from ConnectivityManager; older releases use the
        // static android.net.Proxy methods.
        if (Build.VERSION.SDK_INT >= 23) {
            ProxyInfo proxy = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getDefaultProxy();
            if (proxy != null) {
                host = proxy.getHost();
                port = proxy.getPort();
            }
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        for (String scheme : new String[] { "http", "https" }) {
            // A missing host or a port of zero or less clears both properties, so a proxy removed
            // since the last call stops being used.
            if (host != null && port > 0) {
                System.setProperty(scheme + ".proxyHost", host);
                System.setProperty(scheme + ".proxyPort", String.valueOf(port));
            } else {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }
}
