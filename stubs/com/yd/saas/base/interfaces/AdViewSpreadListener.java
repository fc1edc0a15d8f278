// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a splash ad's events.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdDisplay();

    void onAdClose();

    void onAdClick(String scene);

    void onAdFailed(YdError error);
}
