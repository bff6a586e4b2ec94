// Plain stand-in of the device-id service: register only remembers the application.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    public static Application application;

    public static void register(Application app) {
        application = app;
    }
}
