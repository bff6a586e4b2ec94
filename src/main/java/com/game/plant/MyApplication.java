/*
 * Sets up the app process. It enables UMConfigure logging, registers AppActivity as the SDK's main
 * activity and turns on automatic level red packets. It then logs the SDK login status, plus the
 * channel id, game id and version name read from the package's manifest meta-data and package
 * info.
 */
package com.game.plant;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.beldafen.sdk.BeldaFenSDK;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.javascript.AppActivity;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.setLogEnabled(true);
        BeldaFenSDK.setMainActivity(getApplicationContext(), AppActivity.class);
        BeldaFenSDK.setAutoShowLevelRedPack(true);

        // 可通过getLoginStatus()判断是否自动登录成功
        Log.i("beldaFen", "login " + BeldaFenSDK.getLoginStatus());
        // 从manifest文件读取游戏id和渠道id
        try {
            final ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so an absent CHANNEL_ID or GAME_ID is
            // logged as "0". A failed package lookup is only logged.
            String channelId = String.valueOf(appInfo.metaData.getInt("CHANNEL_ID"));
            String gameId = String.valueOf(appInfo.metaData.getInt("GAME_ID"));
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.i("fungamelog", "channel:" + channelId + ", game:" + gameId+",version:"+version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("fungamelog", "error in get channel", e);
        }
    }
}
