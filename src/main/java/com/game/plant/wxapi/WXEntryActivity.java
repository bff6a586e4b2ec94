/*
 * Exposes the SDK's WXActivity under this package's wxapi path by subclassing it unchanged.
 */
package com.game.plant.wxapi;

import com.beldafen.activity.WXActivity;

public class WXEntryActivity extends WXActivity {
    //只需要继承即可
}
