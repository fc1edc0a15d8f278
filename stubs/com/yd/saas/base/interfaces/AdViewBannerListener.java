// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a banner's events.
package com.yd.saas.base.interfaces;

import android.view.View;

import com.yd.saas.config.exception.YdError;

public interface AdViewBannerListener {
    void onReceived(View view);

    void onAdExposure();

    void onAdClick(String url);

    void onClosed();

    void onAdFailed(YdError error);
}
