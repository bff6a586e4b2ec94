package com.beldafen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread: the toast is posted to the main looper.
 */
public class TTToast {
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String text) {
        handler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
