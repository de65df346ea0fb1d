/*
 * Implements VpnWrapperApi by running each libnvpn call inside a FirebasePerformance trace named
 * after the operation, which records the time spent in the call. Most methods start a fresh trace,
 * make the call and stop the trace before returning the result. Connect and disconnect are
 * measured until their resulting status instead. Their traces are kept in fields and stopped later
 * by onStatusEvent when the matching status arrives, so status events must be forwarded here for
 * those traces to finish.
 */
package aldefen.com.app.plugin.net_wrapper;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import libnvpn.AndroidAppApi;
import libnvpn.AndroidAppAuthInfo;
import libnvpn.AndroidAppInfo;
import libnvpn.AndroidConnStatus;
import libnvpn.AndroidCryptApi;
import libnvpn.AndroidNvpnService;
import libnvpn.AndroidPostFeedbackRequest;
import libnvpn.AndroidServiceAccessConfig;
import libnvpn.AndroidVpnApi;
import libnvpn.AndroidVpnConfig;
import libnvpn.AndroidVpnConnMeta;
import libnvpn.Libnvpn;
import libnvpn.OutboundEndpoint;

public class TracedVpnApi implements VpnWrapperApi {
    private final FirebasePerformance performance;
    /**
     * Pending connect trace, started by connectVpn and cleared by onStatusEvent on "connected"; it
     * is null when no connect trace is open.
     */
    private Trace connectTrace = null;
    /**
     * Same lifecycle for disconnect, closed on the "disconnected" status.
     */
    private Trace disconnectTrace = null;

    public TracedVpnApi(FirebasePerformance performance) {
        this.performance = performance;
    }

    @Override
    public AndroidVpnConnMeta getActiveEndpoint(AndroidVpnApi vpnApi) {
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_active_endpoint");
        // Pattern used by the one-shot methods: if the wrapped call throws, stop() is skipped and
        // that trace is left unstopped.
        trace.start();
        AndroidVpnConnMeta result = vpnApi.activeEndpoint();
        trace.stop();
        return result;
    }

    @Override
    public byte[] getTranslations(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        Trace trace = this.performance.newTrace("libnvpn_get_translations");
        trace.start();
        byte[] result = appApi.getTranslations(appInfo);
        trace.stop();
        return result;
    }

    @Override
    public void initVpn(AndroidVpnApi vpnApi, VpnInitParams params) {
        Trace trace = this.performance.newTrace("libnvpn_android_vpn_init");
        trace.start();
        vpnApi.init(params);
        trace.stop();
    }

    @Override
    public AndroidVpnConfig getVpnConfig(AndroidVpnApi vpnApi) {
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_config");
        trace.start();
        AndroidVpnConfig result = vpnApi.vpnConfig();
        trace.stop();
        return result;
    }

    @Override
    public long getClientInboundSocksPort(AndroidVpnConfig vpnConfig) {
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_client_inbound_socks_port");
        trace.start();
        long result = vpnConfig.getClientInboundSocksPort();
        trace.stop();
        return result;
    }

    @Override
    public void closeVpn(AndroidVpnApi vpnApi) {
        Trace trace = this.performance.newTrace("libnvpn_android_vpn_close");
        trace.start();
        vpnApi.close();
        trace.stop();
    }

    @Override
    public byte[] getConfig(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        Trace trace = this.performance.newTrace("libnvpn_get_config");
        trace.start();
        byte[] result = appApi.config(appInfo);
        trace.stop();
        return result;
    }

    @Override
    public void postFeedback(AndroidAppApi appApi, AndroidPostFeedbackRequest request) {
        Trace trace = this.performance.newTrace("libnvpn_post_feedback");
        trace.start();
        appApi.postFeedback(request);
        trace.stop();
    }

    @Override
    public AndroidConnStatus getConnectingStatus() {
        // The status object is built before the trace starts, so only setStatus is timed.
        AndroidConnStatus status = new AndroidConnStatus();
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_status_set_connecting");
        trace.start();
        status.setStatus("connecting");
        trace.stop();
        return status;
    }

    @Override
    public OutboundEndpoint getOutbound(AndroidVpnConnMeta meta) {
        Trace trace = this.performance.newTrace("libnvpn_android_vpn_conn_meta_get_outbound");
        trace.start();
        OutboundEndpoint result = meta.getOutbound();
        trace.stop();
        return result;
    }

    @Override
    public AndroidVpnApi resolveVpnApi(AndroidNvpnService service, AndroidVpnApi currentVpnApi) {
        // The trace covers only the service lookup; when a vpnApi is already held, the method
        // returns it untimed.
        AndroidVpnApi vpnApi = currentVpnApi;
        if (vpnApi == null) {
            Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_api");
            trace.start();
            vpnApi = service.vpnApi();
            trace.stop();
        }
        return vpnApi;
    }

    /**
     * Starts a trace and returns without stopping it. If connectVpn is called again before
     * "connected" arrives, the field is replaced and the earlier trace is never stopped.
     */
    @Override
    public void connectVpn(AndroidVpnApi vpnApi, ConnectParams params, String vpnId) {
        // Stopped in onStatusEvent once the "connected" status arrives
        this.connectTrace = this.performance.newTrace("libnvpn_android_vpn_connect");
        this.connectTrace.start();
        // The trace starts before connect, so time spent inside the call itself is counted too.
        vpnApi.connect(params, vpnId);
    }

    @Override
    public String getStatusText(AndroidConnStatus status) {
        // Times only the read of the status string from an existing object.
        Trace trace = this.performance.newTrace("libnvpn_android_vpn_status_get");
        trace.start();
        String result = status.getStatus();
        trace.stop();
        return result;
    }

    /**
     * Mirrors connectVpn: the trace stays open after the method returns, and a repeated call
     * before "disconnected" overwrites the pending trace.
     */
    @Override
    public void disconnectVpn(AndroidVpnApi vpnApi) {
        // Stopped in onStatusEvent once the "disconnected" status arrives
        this.disconnectTrace = this.performance.newTrace("libnvpn_android_vpn_disconnect");
        this.disconnectTrace.start();
        vpnApi.disconnect();
    }

    @Override
    public AndroidConnStatus getVpnStatus(AndroidVpnApi vpnApi) {
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_status");
        trace.start();
        AndroidConnStatus result = vpnApi.vpnStatus();
        trace.stop();
        return result;
    }

    @Override
    public AndroidConnStatus getDisconnectedStatus() {
        AndroidConnStatus status = new AndroidConnStatus();
        Trace trace = this.performance.newTrace("libnvpn_get_android_vpn_status_set_disconnected");
        trace.start();
        status.setStatus("disconnected");
        trace.stop();
        return status;
    }

    @Override
    public void initService(AndroidNvpnService service, AndroidServiceAccessConfig serviceConfig, AndroidAppAuthInfo authInfo) {
        Trace trace = this.performance.newTrace("libnvpn_init");
        trace.start();
        service.init(serviceConfig, authInfo);
        trace.stop();
    }

    @Override
    public AndroidAppApi getAppApi(AndroidNvpnService service) {
        Trace trace = this.performance.newTrace("libnvpn_get_app_api");
        trace.start();
        AndroidAppApi result = service.appApi();
        trace.stop();
        return result;
    }

    @Override
    public AndroidCryptApi getCryptApi() {
        Trace trace = this.performance.newTrace("libnvpn_get_crypt_api");
        trace.start();
        // Reads the Libnvpn crypt API instance; no service object is involved.
        AndroidCryptApi result = Libnvpn.getCryptApiInstance();
        trace.stop();
        return result;
    }

    /**
     * Closes at most one pending trace per event and clears its field, so a repeated "connected"
     * with nothing pending does nothing. Any other status, such as "connecting", leaves both
     * traces open.
     */
    @Override
    public void onStatusEvent(VpnEvents.StatusEvent event) {
        String status = event.status;
        if (status.equals("connected") && this.connectTrace != null) {
            this.connectTrace.stop();
            this.connectTrace = null;
            return;
        }

        // Also reached for "connected" when no connect trace is pending; the equals check then
        // fails and nothing changes.
        if (status.equals("disconnected") && this.disconnectTrace != null) {
            this.disconnectTrace.stop();
            this.disconnectTrace = null;
        }
    }
}
