/*
 * Interface over the libnvpn calls the plugin makes, one method per call. PerfAwareVpnApi uses it
 * to switch between the timed version (TracedVpnApi) and the plain version (DirectVpnApi). Each
 * method takes any libnvpn object it acts on as an argument rather than holding it.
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
import libnvpn.OutboundEndpoint;

interface VpnWrapperApi {
    AndroidVpnConnMeta getActiveEndpoint(AndroidVpnApi vpnApi);

    byte[] getTranslations(AndroidAppApi appApi, AndroidAppInfo appInfo);

    void initVpn(AndroidVpnApi vpnApi, VpnInitParams params);

    AndroidVpnConfig getVpnConfig(AndroidVpnApi vpnApi);

    long getClientInboundSocksPort(AndroidVpnConfig config);

    void closeVpn(AndroidVpnApi vpnApi);

    byte[] getConfig(AndroidAppApi appApi, AndroidAppInfo appInfo);

    void postFeedback(AndroidAppApi appApi, AndroidPostFeedbackRequest request);

    AndroidConnStatus getConnectingStatus();

    OutboundEndpoint getOutbound(AndroidVpnConnMeta meta);

    /**
     * The shown implementations return currentVpnApi when it is non-null and fetch one from the
     * service only otherwise.
     */
    AndroidVpnApi resolveVpnApi(AndroidNvpnService service, AndroidVpnApi currentVpnApi);

    void connectVpn(AndroidVpnApi vpnApi, ConnectParams params, String vpnId);

    String getStatusText(AndroidConnStatus status);

    void disconnectVpn(AndroidVpnApi vpnApi);

    AndroidConnStatus getVpnStatus(AndroidVpnApi vpnApi);

    AndroidConnStatus getDisconnectedStatus();

    void initService(AndroidNvpnService service, AndroidServiceAccessConfig serviceConfig, AndroidAppAuthInfo authInfo);

    AndroidAppApi getAppApi(AndroidNvpnService service);

    AndroidCryptApi getCryptApi();

    /**
     * Status changes are reported here. TracedVpnApi uses "connected" and "disconnected" to end
     * the traces opened by connectVpn and disconnectVpn.
     */
    void onStatusEvent(VpnEvents.StatusEvent event);
}
