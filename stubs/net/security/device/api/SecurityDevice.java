// Plain stand-in of the device-risk service, so the app's anti-cheat check runs without it.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {
    public static SecurityDevice instance = new SecurityDevice();

    /** The code the next session gets (10000 is a good session); a test may change it. */
    public int code = 10000;
    /** A test may set this false so that init gives no session at all. */
    public boolean available = true;

    public SecuritySession session;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        session = available ? new SecuritySession(code, UUID.randomUUID().toString()) : null;
        listener.onInitFinish(code);
    }

    public SecuritySession getSession() {
        return session;
    }
}
