/*
 * Starts WeChat authorization through the Open SDK and reports early failures to a LoginListener.
 * wxApi and listener are public fields that must be set before sendAuthRequest: a missing wxApi
 * fails with code 100105, and a missing WeChat app shows a toast and fails with 100104. Otherwise
 * the request's scope comes from the wx_scope preference, "" when unset, and the result of sendReq
 * is returned.
 */
package app.promo;

import android.content.Context;

import com.beldafen.util.TTToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.callback.LoginListener;

public class WxLoginHelper {

    public static WxLoginHelper instance;

    public Context context;

    public IWXAPI wxApi;

    public LoginListener listener;

    public Class targetClass;

    public WxLoginHelper(Context context){
        this.context = context;
    }

    public static WxLoginHelper getInstance(Context context){
        if(instance == null){
            instance = new WxLoginHelper(context);
        }
        return instance;
    }

    /**
     * 发送认证包, 拉起微信
     */
    public boolean sendAuthRequest() {
        if(wxApi == null){
            if(listener != null){
                listener.onFailed(100105);
            }
            return  false;
        }

        if (!wxApi.isWXAppInstalled()) {
            Logger.b("用户未安装微信客户端");
            TTToast.show(context,"用户未安装微信客户端,请安装微信客户端");
            if(listener != null){
                listener.onFailed(100104);
            }
            return false;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = ConfigPrefs.getInstance(context).getString("wx_scope");
        return wxApi.sendReq(req);
    }
}
