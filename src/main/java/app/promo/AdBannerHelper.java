/*
 * Static helpers shared across the SDK. Request code builds base parameters and sends them through
 * post, which can be redirected to another server. The state checks read UserSession and
 * WalletData. showBannerAndFeed places the banner, feed and interstitial through managers kept in
 * BeldaFenSDK, each gated by a stored rate and a draw from RandomSource.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.sdk.BeldaFenSDK;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.ads.AdFeedManager;
import app.base.util.RandomSource;
import app.user.AdPrivacyConfig;
import app.user.UserSession;
import app.wallet.WalletData;

/**
 * Shared helpers of the SDK: request parameters, the HTTP post, state checks, ads in page
 * containers and small view utilities.
 */
public class AdBannerHelper {
    /**
     * System property naming the game server (e.g. http://127.0.0.1:8080); requests keep their
     * path. Unset, the URL is used as written.
     */
    public static final String SERVER_PROPERTY = "game.server";

    /**
     * Builds the device fields sent with requests: the GAME_ID and CHANNEL_ID manifest meta-data,
     * the Android ID and the device model.
     */
    public static JSONObject buildBaseParams(Context context) {
        JSONObject params = new JSONObject();
        params.put("game_id", getMetaValue(context, "GAME_ID"));
        params.put("channel_id", getMetaValue(context, "CHANNEL_ID"));
        params.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("model", Build.MODEL);
        return params;
    }

    public static String post(String url, Map<String, String> headers, String body, String charset) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        // With the property set, only the path of the given URL is appended to the server, so any
        // query string is dropped.
        URL target = TextUtils.isEmpty(server) ? new URL(url) : new URL(server + new URL(url).getPath());
        // The same charset encodes the body and decodes the reply; null means UTF-8.
        String encoding = charset == null ? "UTF-8" : charset;
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is sent as an empty one.
                out.write((body == null ? "" : body).getBytes(encoding));
            }
            // For an error status HttpURLConnection throws an IOException here, so only a
            // successful reply is returned.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString(encoding);
            }
        } finally {
            // The connection is released on every path, including thrown exceptions.
            connection.disconnect();
        }
    }

    /**
     * Looks a class up by name; a missing class is logged and gives null instead of an exception.
     */
    public static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger.log("没有找到 " + name);
            return null;
        }
    }

    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null". A missing meta-data bundle
            // throws inside the try and gives an empty string.
            return String.valueOf(appInfo.metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The mediation SDK takes its app id from the stored "ad_appid" setting and its app name from
     * the app's label.
     */
    public static void initAdSdk(Context context) {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(ConfigPrefs.getInstance(context).getString("ad_appid"))
                .setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .setPrivacyConfig(new AdPrivacyConfig())
                .build());
    }

    /**
     * Activation counts as done once the session has a login type.
     */
    public static boolean isActivated() {
        return UserSession.getInstance().loginType != null;
    }

    public static boolean isLoggedIn() {
        // The constant comes first, so a null status reads as not logged in.
        return "success".equals(UserSession.getInstance().statusMessage);
    }

    public static boolean hasUserData() {
        return WalletData.instance != null;
    }

    public static void onInitFailed(Context context) {
        UserSession.instance = null;
    }

    public static boolean isWxBound() {
        // True only when the wallet user's login type is "1".
        return "1".equals(WalletData.getInstance().userData.loginType);
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Banner in the first container, feed in the second, then the interstitial; each only when a
     * draw of 0..99 falls under its stored rate.
     */
    public static void showBannerAndFeed(FrameLayout bannerContainer, FrameLayout feedContainer, Activity activity, boolean banner, boolean feed) {
        ConfigPrefs prefs = ConfigPrefs.getInstance(activity);
        // nextInt(100) gives 0..99. A rate of 100, also the default when unset, always passes and
        // 0 never does; a rate of 30 passes for draws 0..29, about 30% of calls. Each ad makes its
        // own draw.
        if (banner && BeldaFenSDK.bannerAdManager != null && RandomSource.random.nextInt(100) < prefs.getInt("bannerRate", 100)) {
            BeldaFenSDK.bannerAdManager.container = bannerContainer;
            BeldaFenSDK.bannerAdManager.showBanner();
        }
        // A feed needs a stored unit id; each pass builds a new AdFeedManager and keeps it in
        // BeldaFenSDK.
        String feedAdId = prefs.getString("feed_ad_id");
        if (feed && !TextUtils.isEmpty(feedAdId) && RandomSource.random.nextInt(100) < prefs.getInt("feedAdRate", 100)) {
            BeldaFenSDK.adFeedManager = new AdFeedManager(activity, feedAdId);
            BeldaFenSDK.adFeedManager.loadAd(feedContainer);
        }
        // The interstitial ignores the banner and feed flags and depends only on its manager and
        // its rate.
        if (BeldaFenSDK.interstitialIdAdManager != null && RandomSource.random.nextInt(100) < prefs.getInt("interstitialRate", 100)) {
            BeldaFenSDK.interstitialIdAdManager.showActivity = activity;
            BeldaFenSDK.interstitialIdAdManager.showAd();
        }
    }

    public static Bitmap loadBitmap(String asset, Context context) {
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 100 dp at density 2.625 is 262.5 + 0.5,
        // truncated to 263.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
