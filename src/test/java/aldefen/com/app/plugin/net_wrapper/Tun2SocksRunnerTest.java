/*
 * Runs Tun2SocksRunner against a fake tun2socks that writes more output than a pipe buffer holds,
 * and checks that the process keeps running. A shell script stands in for libtun2socks.so in a
 * temporary native library folder, and TunService hands out a plain file as the tun interface.
 * start runs on its own thread while the test polls for a marker file, which the script creates
 * only after all its output has gone out. The test then stops the runner and checks for the
 * marker.
 */
package aldefen.com.app.plugin.net_wrapper;

import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;

import free.vpn.prvt.AppTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class Tun2SocksRunnerTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The VPN service as Android runs it. Android's part, which the JDK under Robolectric can't do
     * (parsing addresses, establishing the tun interface), takes the settings and gives a plain file.
     */
    public static class TunService extends BuilderVpnService {
        /**
         * Set by the test after the service is created and read only when establish is called, so
         * it must be assigned before start.
         */
        File tun;

        @Override
        Builder createBuilder() {
            return new Builder() {
                @Override
                public Builder addAddress(String address, int prefixLength) {
                    return this;
                }

                @Override
                public Builder addRoute(String address, int prefixLength) {
                    return this;
                }

                @Override
                public Builder addDnsServer(String address) {
                    return this;
                }

                @Override
                public ParcelFileDescriptor establish() {
                    try {
                        // Opening the file read-write stands in for the established tun
                        // descriptor; the checked exception is wrapped because establish declares
                        // none.
                        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
        }
    }

    @Test
    public void tun2socksThatLogsMoreThanAPipeHoldsRunsOn() throws Exception {
        File libraries = folder.newFolder("lib");
        File done = new File(libraries, "done");
        File tun2socks = new File(libraries, "libtun2socks.so");
        // The script writes 1,000,000 zero bytes to standard output before it touches the marker.
        // If nothing reads that output, the script blocks once the pipe is full and the marker
        // never appears.
        Files.write(tun2socks.toPath(), ("#!/bin/sh\nhead -c 1000000 /dev/zero\ntouch '" + done + "'\n").getBytes(StandardCharsets.UTF_8));
        // The script must be executable for the runner to launch it; a false result stops the test
        // here.
        assertTrue(tun2socks.setExecutable(true));
        TunService service = Robolectric.setupService(TunService.class);
        service.tun = folder.newFile("tun");
        // The test relies on the runner taking libtun2socks.so from the service's
        // nativeLibraryDir, so pointing that field at the temporary folder makes the runner pick
        // up the script.
        service.getApplicationInfo().nativeLibraryDir = libraries.getPath();

        Tun2SocksRunner runner = new Tun2SocksRunner();
        // start runs on a separate thread so the test thread can keep polling even if start
        // blocks; anything it throws is swallowed.
        Thread handoff = new Thread(() -> {
            try {
                runner.start(1080, service, false);
            } catch (Throwable expected) {
                // the handoff has no real tun2socks to reach here; the test looks at the process alone
            }
        });
        handoff.start();
        // Polls every 20 ms for at most 5 seconds; a script left blocked on a full pipe runs out
        // this time.
        long end = System.currentTimeMillis() + 5000;
        while (!done.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stopping first lets the handoff thread finish; the join waits at most 20 seconds, so a
        // stuck thread can't hang the test.
        runner.stop();
        handoff.join(20000);
        // Checked after cleanup, so the runner is stopped whether or not the marker appeared.
        assertTrue(done.exists());
    }
}
