/*
 * Login outcome: success, or failure carrying a numeric error code.
 */
package app.callback;

/**
 * 登录结果回调
 */
public interface LoginListener {
    void onSuccess();

    void onFailed(int errCode);
}
