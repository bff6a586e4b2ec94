/*
 * Thin wrappers over android.util.Log that all use the tag "beldaFen". log, debug and d write at
 * debug level; info, logSuccess and i at info level; b at warning level.
 */
package app.promo;

import android.util.Log;

public class Logger {
    public static final String TAG = "beldaFen";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logSuccess(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void b(String msg) {
        Log.w(TAG, msg);
    }
}
