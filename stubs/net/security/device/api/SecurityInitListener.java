// Plain stand-in of the device-risk service's init callback.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int result);
}
