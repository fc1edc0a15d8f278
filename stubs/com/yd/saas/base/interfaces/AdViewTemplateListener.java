// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a template ad's
// events.
package com.yd.saas.base.interfaces;

import android.view.View;

import com.yd.saas.config.exception.YdError;

import java.util.List;

public interface AdViewTemplateListener {
    void onAdFailed(YdError error);

    void onReceived(List<View> views);

    void onAdShow(int index);

    void onAdClick(int index, String url);

    void onClosed(View view);
}
