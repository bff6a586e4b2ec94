// Plain stand-in of the ad-mediation service's feed ad request settings, so the app runs without that service.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private final int adCount;

    private GMAdSlotNative(int adCount) {
        this.adCount = adCount;
    }

    /** Number of feed ads one load answers with (at least 1). */
    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private int adCount = 1;

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(Math.max(1, adCount));
        }
    }
}
