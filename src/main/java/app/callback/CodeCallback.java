/*
 * Two outcomes of SDK activation: success, or failure with an error code.
 */
package app.callback;

/**
 * 激活结果回调
 */
public interface CodeCallback {
    void onInitSuccess();

    void onInitFailed(int errCode);
}
