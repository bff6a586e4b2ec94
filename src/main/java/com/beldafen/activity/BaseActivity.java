package com.beldafen.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.beldafen.sdk.BeldaFenSDK;

/**
 * A page the SDK opened: when it goes, BeldaFenSDK's page flag is freed.
 */
public class BaseActivity extends Activity {
    public Activity activity = this;

    /** The list of a list page. */
    public BaseAdapter adapter;

    /**
     * Message 1 arrives when a withdrawal from a list page returns: its button (msg.obj) is
     * enabled again and the list redrawn.
     */
    public Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ((View) msg.obj).setEnabled(true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BeldaFenSDK.reset();
    }
}
