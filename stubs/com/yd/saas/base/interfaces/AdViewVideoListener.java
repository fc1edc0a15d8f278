// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a rewarded video's
// events.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewVideoListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoReward(double amount);

    void onVideoCompleted();

    void onSkipVideo();

    void onAdClick(String url);

    void onAdFailed(YdError error);
}
