// Stand-in for the TT adapter module of the ad SDK (com.yd.saas, an ad service that no registry here
// serves): prices of TT's mediation.
package com.yd.saas.tt.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjUtils {
    /** The best price among the mediation's cached ads, 0 when none has one. */
    public static double getBestPriceInCacheNew(TTRewardVideoAd ad) {
        double best = 0;
        for (TTRewardVideoAd.EcpmInfo info : ad.getMediationManager().getCacheList()) {
            if (!TextUtils.isEmpty(info.getEcpm())) best = Math.max(best, Double.parseDouble(info.getEcpm()));
        }
        return best;
    }
}
