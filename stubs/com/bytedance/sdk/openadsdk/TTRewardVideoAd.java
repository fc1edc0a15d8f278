// Stand-in for TT's ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry here serves): a loaded rewarded
// video, with its bid information.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    /** Carries a client-side bid's price under "price". */
    Map<String, Object> getMediaExtraInfo();

    /** The mediation's prices; null for an ad served directly. */
    MediationManager getMediationManager();

    interface MediationManager {
        EcpmInfo getBestEcpm();

        List<EcpmInfo> getCacheList();
    }

    interface EcpmInfo {
        String getEcpm();
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }
}
