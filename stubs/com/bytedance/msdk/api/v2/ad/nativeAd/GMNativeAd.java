// Plain stand-in of the ad-mediation service's feed (express native) ad, so the app runs without that service.
// Rendering always succeeds with a 600x300 ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class GMNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private GMNativeExpressAdListener listener;
    private TextView expressView;

    public GMNativeAd(Context context) {
        this.context = context;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(600f, 300f);
                }
            }
        });
    }

    /**
     * The express view here is a plain text label built once and reused, not the rendered ad the
     * real service returns.
     */
    public View getExpressView() {
        if (expressView == null) {
            expressView = new TextView(context);
            expressView.setText("信息流广告");
            expressView.setGravity(Gravity.CENTER);
            expressView.setTextColor(Color.BLACK);
            expressView.setBackgroundColor(0xFFAED581);
        }
        return expressView;
    }
}
