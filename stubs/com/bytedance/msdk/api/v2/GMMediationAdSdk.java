// Plain stand-in of the ad-mediation service's entry point, so the app runs without that service.
// It also holds the test knobs that make the next loads or shows fail or end early.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    /** Next N loads of any ad kind answer their fail callback. */
    public static int loadFailures = 0;
    /** Next N shows of reward, splash or interstitial ads fail. */
    public static int showFailures = 0;
    /** Next N shown splashes end in their mini window instead of dismissing. */
    public static int minWindowEnds = 0;
    /** Next N reward shows close without a reward. */
    public static int earlyCloses = 0;
    /** Next N reward shows report a video error, then close without a reward. */
    public static int videoErrors = 0;

    private static boolean initialized = false;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        initialized = true;
        List<GMSettingConfigCallback> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        for (GMSettingConfigCallback callback : pending) {
            postConfigLoad(callback);
        }
    }

    public static boolean configLoadSuccess() {
        return initialized;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        if (initialized) {
            postConfigLoad(callback);
        } else if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Zeroes the knobs and forgets the start-up and the waiting callbacks. */
    public static void reset() {
        loadFailures = 0;
        showFailures = 0;
        minWindowEnds = 0;
        earlyCloses = 0;
        videoErrors = 0;
        initialized = false;
        callbacks.clear();
        com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd.shown = 0;
    }

    private static void postConfigLoad(final GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }
}
