package app.ads;

import com.alibaba.fastjson.JSONObject;

/**
 * json数据回调
 */
public interface JsonCallback {
    /**
     * Called with a fastjson JSONObject; what it holds depends on each caller.
     */
    public void call(JSONObject data);
}
