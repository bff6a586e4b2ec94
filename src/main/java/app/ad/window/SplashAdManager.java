/*
 * Process-wide holder, created lazily from the first context passed in. It keeps the splash ad,
 * the decor size, the mini-window flag, and the mini window's size, side, margins and animation
 * time; MinWindowAnimListener reads the size when it places the window.
 */
package app.ad.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;

import java.lang.ref.SoftReference;

import app.promo.AdBannerHelper;

/**
 * Holds the splash ad and the geometry of its mini window between OpenAdActivity and the
 * mini-window listener.
 */
public class SplashAdManager {
    public static SplashAdManager instance;

    public Context appContext;
    public SoftReference<GMSplashAd> splashAdRef;
    public int[] splashLocation = new int[2];
    public int decorWidth;
    public int decorHeight;
    public boolean minWindowActive;
    public Rect windowRect = new Rect();
    public GMSplashMinWindowListener windowDirectListener;
    public int minWindowWidth;
    public int minWindowHeight;
    /** 0: left, otherwise right */
    public int minWindowSide = 1;
    public int horizontalMargin;
    public int bottomMargin;
    public long animationDuration = 300;

    public SplashAdManager(Context context) {
        // Only the application context is kept, so the holder does not hold a page alive.
        appContext = context.getApplicationContext();
        horizontalMargin = AdBannerHelper.dp2px(appContext, 16);
        bottomMargin = AdBannerHelper.dp2px(appContext, 100);
        calculateMinWindowSize(appContext);
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static SplashAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdManager(context);
        }
        return instance;
    }

    /**
     * The mini window is 30% of the screen's short side wide, in a 3:4 shape.
     */
    public void calculateMinWindowSize(Context context) {
        // Example: a 1080 x 2340 screen gives a width of round(1080 x 0.3) = 324 and an integer
        // height of 324 x 4 / 3 = 432. Using the shorter side keeps the size the same in either
        // orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        minWindowWidth = Math.round(Math.min(dm.widthPixels, dm.heightPixels) * 0.3f);
        minWindowHeight = minWindowWidth * 4 / 3;
    }
}
