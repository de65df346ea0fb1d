/*
 * Chooses a timed or a plain VpnWrapperApi when an instance is constructed, then forwards every
 * interface call to that choice. The constructor asks FirebasePerformance for its instance. On
 * success, calls go through TracedVpnApi; if that throws an Exception, they go through
 * DirectVpnApi and the fallback is logged. The delegate is held in a static field, so all
 * instances share it, and the instance constructed last decides the path for every instance. The
 * class is abstract, so a concrete subclass must be constructed before any call can be made.
 */
package aldefen.com.app.plugin.net_wrapper;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;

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

public abstract class PerfAwareVpnApi implements VpnWrapperApi {
    /**
     * Static and reassigned by every constructor call. It is always set before an instance method
     * runs, because a call needs a constructed instance.
     */
    private static VpnWrapperApi impl;

    public PerfAwareVpnApi() {
        VpnWrapperApi innerImpl;
        try {
            FirebasePerformance perf = FirebasePerformance.getInstance();
            innerImpl = new TracedVpnApi(perf);
        } catch (Exception exception) {
            Log.e("CATCHED", "FirebasePerformance not initialized, continue with proxy");
            innerImpl = new DirectVpnApi();
        }
        // Overwrites the delegate that earlier instances use too. For example, a second instance
        // built after Firebase fails switches the first instance to DirectVpnApi as well.
        impl = innerImpl;
    }

    @Override
    public AndroidVpnConnMeta getActiveEndpoint(AndroidVpnApi vpnApi) {
        return impl.getActiveEndpoint(vpnApi);
    }

    @Override
    public byte[] getTranslations(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        return impl.getTranslations(appApi, appInfo);
    }

    @Override
    public void initVpn(AndroidVpnApi vpnApi, VpnInitParams params) {
        impl.initVpn(vpnApi, params);
    }

    @Override
    public AndroidVpnConfig getVpnConfig(AndroidVpnApi vpnApi) {
        return impl.getVpnConfig(vpnApi);
    }

    @Override
    public long getClientInboundSocksPort(AndroidVpnConfig config) {
        return impl.getClientInboundSocksPort(config);
    }

    @Override
    public void closeVpn(AndroidVpnApi vpnApi) {
        impl.closeVpn(vpnApi);
    }

    @Override
    public byte[] getConfig(AndroidAppApi appApi, AndroidAppInfo appInfo) {
        return impl.getConfig(appApi, appInfo);
    }

    @Override
    public void postFeedback(AndroidAppApi appApi, AndroidPostFeedbackRequest request) {
        impl.postFeedback(appApi, request);
    }

    @Override
    public AndroidConnStatus getConnectingStatus() {
        return impl.getConnectingStatus();
    }

    @Override
    public OutboundEndpoint getOutbound(AndroidVpnConnMeta meta) {
        return impl.getOutbound(meta);
    }

    @Override
    public AndroidVpnApi resolveVpnApi(AndroidNvpnService service, AndroidVpnApi currentVpnApi) {
        return impl.resolveVpnApi(service, currentVpnApi);
    }

    @Override
    public void connectVpn(AndroidVpnApi vpnApi, ConnectParams params, String vpnId) {
        impl.connectVpn(vpnApi, params, vpnId);
    }

    @Override
    public String getStatusText(AndroidConnStatus status) {
        return impl.getStatusText(status);
    }

    @Override
    public void disconnectVpn(AndroidVpnApi vpnApi) {
        impl.disconnectVpn(vpnApi);
    }

    @Override
    public AndroidConnStatus getVpnStatus(AndroidVpnApi vpnApi) {
        return impl.getVpnStatus(vpnApi);
    }

    @Override
    public AndroidConnStatus getDisconnectedStatus() {
        return impl.getDisconnectedStatus();
    }

    @Override
    public void initService(AndroidNvpnService service, AndroidServiceAccessConfig serviceConfig, AndroidAppAuthInfo authInfo) {
        impl.initService(service, serviceConfig, authInfo);
    }

    @Override
    public AndroidAppApi getAppApi(AndroidNvpnService service) {
        return impl.getAppApi(service);
    }

    @Override
    public AndroidCryptApi getCryptApi() {
        return impl.getCryptApi();
    }

    /**
     * Forwarded like the other calls so that TracedVpnApi can stop its pending connect or
     * disconnect trace; with DirectVpnApi it has no effect.
     */
    @Override
    public void onStatusEvent(VpnEvents.StatusEvent event) {
        impl.onStatusEvent(event);
    }
}
