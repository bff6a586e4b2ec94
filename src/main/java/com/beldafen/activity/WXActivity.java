/*
 * Receives WeChat SDK intents. onCreate passes the intent to the stored API with this page as the
 * handler, and each callback then finishes the page.
 */
package com.beldafen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.gameapi.GameApi;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.promo.WxLoginHelper;

/**
 * WeChat's callback screen: an auth response stores its code and logs in with WxLoginHelper's
 * listener.
 */
public class WXActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxLoginHelper helper = WxLoginHelper.getInstance(getApplicationContext());
        // With no API yet, or an intent the API does not handle, the page closes at once.
        if (helper.wxApi == null || !helper.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("微信回调 errCode=" + resp.errCode);
        // Only a successful auth response leads to a login, and its code is stored before
        // GameApi.login starts; any other response just closes the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ConfigPrefs.getInstance(this).putString("code", ((SendAuth.Resp) resp).code);
            GameApi.login(this, WxLoginHelper.getInstance(getApplicationContext()).listener);
        }
        finish();
    }
}
