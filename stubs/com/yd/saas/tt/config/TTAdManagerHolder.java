// Stand-in for the TT adapter module of the ad SDK (com.yd.saas, an ad service that no registry here
// serves): it sets TT's SDK up once and reads the bid information of its ads.
package com.yd.saas.tt.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.Map;

public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    /** Sets TT up with the app id; false where it can't be, as with no app id. */
    public boolean init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) return false;
        if (manager == null) manager = new TTAdManager();
        return true;
    }

    /** Null before TT is set up. */
    public static TTAdManager get() {
        return manager;
    }

    /** The client-side bid's price that the ad's media extra info carries, 0 without one. */
    public static int getTTC2SBidECPM(Map<String, Object> mediaExtraInfo) {
        Object price = mediaExtraInfo == null ? null : mediaExtraInfo.get("price");
        return price instanceof Number ? ((Number) price).intValue() : 0;
    }

    public static BiddingResult bindTTbiddingResult(TTRewardVideoAd ad) {
        return (winBidding, bidPrice, lossReason, winnerPrice) -> LogcatUtil.d("YdSDK-TT",
                "bidding " + (winBidding ? "won" : "lost") + " at " + bidPrice + ", winner " + winnerPrice);
    }

    /** The stand-in's ads carry no material beyond themselves. */
    public static AdMaterial.AdMaterialData parseAdMaterialData(TTRewardVideoAd ad, boolean isExpress) {
        return ad == null ? null : new AdMaterial.AdMaterialData();
    }
}
