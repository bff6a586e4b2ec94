package app.ad.login;

import android.view.View;

import com.beldafen.activity.OpenAdActivity;

import app.promo.Logger;

/**
 * Told by MinWindowAnimListener when the splash ad has shrunk into its mini window.
 */
public class MinWindowCallback {
    public final OpenAdActivity.MinWindowListener listener;

    public MinWindowCallback(OpenAdActivity.MinWindowListener listener) {
        this.listener = listener;
    }

    /**
     * The listener's view is now the floating window that holds the ad.
     */
    public void onMinWindowShown(View floatingLayout) {
        Logger.log("小窗展示完成");
        listener.splashView = floatingLayout;
    }
}
