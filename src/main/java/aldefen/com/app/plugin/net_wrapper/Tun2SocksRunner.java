/*
 * Brings up a VPN tun interface and hands it to a tun2socks native process that relays its traffic
 * to a local SOCKS port. start builds the interface with fixed addresses, routes and DNS servers
 * and launches libtun2socks.so from the app's native library directory. It then passes the tun
 * file descriptor to that process over a filesystem local socket. stop kills the process and
 * closes the descriptor, and clearing the volatile running flag lets a handoff that is still
 * waiting give up.
 */
package aldefen.com.app.plugin.net_wrapper;

import android.annotation.SuppressLint;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

class Tun2SocksRunner {
    /**
     * The MTU is shared by the Builder and the tun2socks --tunmtu argument, so both sides agree on
     * packet size.
     */
    private final Integer mtu = 1500;
    private final String anyAddress4 = "0.0.0.0";
    private final String anyAddress6 = "::";
    /**
     * Device side of a /30. The other usable address, tunPeerAddress, is given to tun2socks as its
     * interface address with mask 255.255.255.252.
     */
    private final String tunAddress = "26.26.26.1";
    private final String tunPeerAddress = "26.26.26.2";
    private final String tunAddress6 = "da26:2626::1";
    private final String tunPeerAddress6 = "da26:2626::2";
    private final String dnsPrimary4 = "1.1.1.1";
    private final String dnsSecondary4 = "1.0.0.1";
    private final String dnsPrimary6 = "2606:4700:4700:0:0:0:0:1111";
    private final String dnsSecondary6 = "2606:4700:4700:0:0:0:0:1001";
    private final String dnsGoogle4 = "8.8.8.8";
    private final String dnsGoogle4Alt = "8.8.4.4";
    private final String dnsGoogle6 = "2001:4860:4860:0:0:0:0:8888";
    private final String dnsGoogle6Alt = "2001:4860:4860:0:0:0:0:8844";
    private final ErrorLogger logger = new ErrorLogger();
    private ParcelFileDescriptor tunFd;
    private Process tunProcess;
    /**
     * Declared volatile so that a stop on another thread is seen by the handoff loop.
     */
    private volatile boolean running;

    private void closeTunFd() {
        if (this.tunFd != null) {
            try {
                this.tunFd.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void stopProcess() {
        if (this.tunProcess != null) {
            this.tunProcess.destroy();
            this.tunProcess = null;
        }
    }

    private void configureTun(BuilderVpnService service, boolean useIpv6) {
        VpnService.Builder builder = service.createBuilder();
        builder.addAddress(this.tunAddress, 30);
        builder.addRoute(this.anyAddress4, 0);
        builder.addDnsServer(this.dnsPrimary4);
        builder.addDnsServer(this.dnsSecondary4);
        builder.addDnsServer(this.dnsGoogle4);
        builder.addDnsServer(this.dnsGoogle4Alt);
        // The IPv6 default route is added even without useIpv6; only the IPv6 address and the IPv6
        // DNS servers depend on that flag.
        builder.addRoute(this.anyAddress6, 0);
        if (useIpv6) {
            builder.addAddress(this.tunAddress6, 126);
            builder.addDnsServer(this.dnsGoogle6);
            builder.addDnsServer(this.dnsGoogle6Alt);
            builder.addDnsServer(this.dnsPrimary6);
            builder.addDnsServer(this.dnsSecondary6);
        }
        builder.setMtu(this.mtu);
        // setMetered exists only from Android Q (API 29), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false);
        }
        // establish returns null if the app isn't prepared as a VPN. start dereferences tunFd
        // right after this, so preparation must happen first.
        this.tunFd = builder.establish();
    }

    private void startTun2Socks(String socksPort, FileDescriptor tunFileDescriptor, BuilderVpnService service) throws IOException, InterruptedException {
        // The socket file sits in the app data directory, the parent of the files directory, and
        // is passed to tun2socks as --sock-path so both ends use the same file.
        File socketFile = new File(service.getFilesDir().getParent(), "sock_path");
        String socketPath = socketFile.getAbsolutePath();
        ProcessBuilder builder = new ProcessBuilder(new String[]{service.getApplicationInfo().nativeLibraryDir + "/libtun2socks.so", "--netif-ipaddr", this.tunPeerAddress, "--netif-netmask", "255.255.255.252", "--socks-server-addr", "127.0.0.1:" + socksPort, "--tunmtu", this.mtu.toString(), "--loglevel", "notice", "--enable-udprelay", "--sock-path", socketPath, "--netif-ip6addr", this.tunPeerAddress6});
        // Merges stderr into stdout so that the single drain thread below empties both.
        builder.redirectErrorStream(true);
        this.tunProcess = builder.start();
        Log.d("TunToSockWrapper", this.tunProcess.toString());
        // Nothing else reads the process output: draining it keeps a full pipe from blocking it.
        InputStream output = this.tunProcess.getInputStream();
        new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                while (output.read(buffer) != -1) {
                }
            } catch (IOException ignored) {
            }
        }).start();
        // Hand the tun file descriptor to tun2socks over its local socket, retrying with exponential backoff
        int retryCounter = 0;
        while (true) {
            try {
                LocalSocket socket = new LocalSocket();
                try {
                    if (this.running) {
                        // Waits before each connect, including the first, which gives tun2socks
                        // time to create its socket: 1 s, then 2, 4, 8 and 16 s.
                        Thread.sleep(1000L << retryCounter);
                        socket.connect(new LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM));
                        // The descriptor travels as ancillary data with the next write, so the
                        // single byte written next is what carries it.
                        socket.setFileDescriptorsForSend(new FileDescriptor[]{tunFileDescriptor});
                        socket.getOutputStream().write(42);
                    }
                    // Also reached when running is false, which returns without handing over the
                    // descriptor.
                    socket.close();
                    return;
                } catch (Throwable error) {
                    try {
                        socket.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Exception e) {
                // Failures with counter 0 through 3 are retried. The fifth failure (counter 4) is
                // logged and rethrown after about 31 s of waiting in total.
                if (retryCounter <= 3) {
                    retryCounter++;
                } else {
                    this.logger.logError(e);
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    public void stop() {
        // Cleared first so that a handoff which hasn't begun its next attempt returns without
        // connecting.
        this.running = false;
        try {
            stopProcess();
            closeTunFd();
        } catch (Exception e) {
            this.logger.logError(e);
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public void start(long socksPort, BuilderVpnService service, boolean useIpv6) throws IOException, InterruptedException {
        this.running = true;
        configureTun(service, useIpv6);
        startTun2Socks(String.format("%d", socksPort), this.tunFd.getFileDescriptor(), service);
    }
}
