/*
 * Logs, at debug level, the JSON the server returns for an ad-watch time report.
 */
package app.gameapi;

import com.alibaba.fastjson.JSONObject;

import app.ads.JsonCallback;
import app.promo.Logger;

/**
 * 看广告时间上报的回调，只记录服务器的返回
 */
public class ReportCallback implements JsonCallback {
    @Override
    public void call(JSONObject data) {
        Logger.log("上报看广告时间返回：" + data);
    }
}
