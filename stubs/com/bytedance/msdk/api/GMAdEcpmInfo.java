// Plain stand-in of the ad-mediation service's eCPM info of a shown ad, so the app runs without that service.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final String adNetworkRitId;
    private final String requestId;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId, String requestId) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
        this.requestId = requestId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getRequestId() {
        return requestId;
    }
}
