/*
 * Implements VpnWrapperApi by forwarding each call straight to the matching libnvpn object, with
 * no timing or other extra work. PerfAwareVpnApi falls back to it when FirebasePerformance can't
 * be obtained, and it makes the same libnvpn calls as TracedVpnApi, just without traces. The
 * status getters build new objects through ConnStatusFactory. onStatusEvent does nothing, because
 * no operation here leaves anything pending between calls.
 */
package aldefen.com.app.plugin.net_wrapper;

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

public class DirectVpnApi implements VpnWrapperApi {
    @Override
    public AndroidVpnConnMeta getActiveEndpoint(AndroidVpnApi vpnApi) {
        return vpnApi.activeEndpoint();
    }

    @Override
    public byte[] getTranslations(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        return appApi.getTranslations(appInfo);
    }

    @Override
    public void initVpn(AndroidVpnApi vpnApi, VpnInitParams params) {
        vpnApi.init(params);
    }

    @Override
    public AndroidVpnConfig getVpnConfig(AndroidVpnApi vpnApi) {
        return vpnApi.vpnConfig();
    }

    @Override
    public long getClientInboundSocksPort(AndroidVpnConfig config) {
        return config.getClientInboundSocksPort();
    }

    @Override
    public void closeVpn(AndroidVpnApi vpnApi) {
        vpnApi.close();
    }

    @Override
    public byte[] getConfig(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        return appApi.config(appInfo);
    }

    @Override
    public void postFeedback(AndroidAppApi appApi, AndroidPostFeedbackRequest request) {
        appApi.postFeedback(request);
    }

    @Override
    public AndroidConnStatus getConnectingStatus() {
        return createConnectingStatus();
    }

    @Override
    public OutboundEndpoint getOutbound(AndroidVpnConnMeta meta) {
        return meta.getOutbound();
    }

    @Override
    public AndroidVpnApi resolveVpnApi(AndroidNvpnService service, AndroidVpnApi currentVpnApi) {
        // Reuses the caller's vpnApi and asks the service for one only when none is held yet. For
        // example, a first call with null fetches one, and later calls that pass that result get
        // it back unchanged.
        return currentVpnApi == null ? service.vpnApi() : currentVpnApi;
    }

    @Override
    public void connectVpn(AndroidVpnApi vpnApi, ConnectParams params, String vpnId) {
        vpnApi.connect(params, vpnId);
    }

    @Override
    public String getStatusText(AndroidConnStatus status) {
        return status.getStatus();
    }

    @Override
    public void disconnectVpn(AndroidVpnApi vpnApi) {
        vpnApi.disconnect();
    }

    @Override
    public AndroidConnStatus getVpnStatus(AndroidVpnApi vpnApi) {
        return vpnApi.vpnStatus();
    }

    @Override
    public AndroidConnStatus getDisconnectedStatus() {
        return createDisconnectedStatus();
    }

    @Override
    public void initService(AndroidNvpnService service, AndroidServiceAccessConfig serviceConfig, AndroidAppAuthInfo authInfo) {
        service.init(serviceConfig, authInfo);
    }

    @Override
    public AndroidAppApi getAppApi(AndroidNvpnService service) {
        return service.appApi();
    }

    @Override
    public AndroidCryptApi getCryptApi() {
        return Libnvpn.getCryptApiInstance();
    }

    /**
     * Empty because connectVpn and disconnectVpn here start no trace that a later status event
     * would have to stop.
     */
    @Override
    public void onStatusEvent(VpnEvents.StatusEvent event) {
    }

    /**
     * Public helpers behind getConnectingStatus and getDisconnectedStatus; each returns a new
     * status object from ConnStatusFactory.
     */
    public AndroidConnStatus createConnectingStatus() {
        return ConnStatusFactory.createConnectingStatus(this);
    }

    public AndroidConnStatus createDisconnectedStatus() {
        return ConnStatusFactory.createDisconnectedStatus(this);
    }
}
