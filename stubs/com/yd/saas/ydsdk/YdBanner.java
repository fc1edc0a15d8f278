// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a banner, whose
// view goes to the listener; Close closes it.
package com.yd.saas.ydsdk;

import android.app.Activity;

import com.yd.saas.base.interfaces.AdViewBannerListener;

public class YdBanner extends StandInAd {
    private final AdViewBannerListener listener;

    private YdBanner(Builder builder) {
        super(builder);
        listener = builder.listener;
    }

    public void requestBanner() {
        request(listener::onAdFailed, () -> listener.onReceived(
                placeholder("Close", () -> listener.onAdClick(key), ad -> listener.onClosed())));
    }

    public static class Builder extends StandInAd.Builder<Builder> {
        private AdViewBannerListener listener;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setBannerListener(AdViewBannerListener listener) {
            this.listener = listener;
            return this;
        }

        public YdBanner build() {
            return new YdBanner(this);
        }
    }
}
