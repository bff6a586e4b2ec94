// Plain stand-in of the ad-mediation service's fallback network request info, so the app runs without that service.
package com.bytedance.msdk.api.v2;

public class GMNetworkRequestInfo {
}
