// Stand-in for TT's ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry here serves): its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
