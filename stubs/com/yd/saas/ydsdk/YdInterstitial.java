// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): an interstitial,
// ready once loaded and until shown; show opens it in a dialog over the activity.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;

public class YdInterstitial extends StandInAd {
    private final AdViewInterstitialListener listener;
    private final int width;
    private final int height;
    private boolean ready;

    private YdInterstitial(Builder builder) {
        super(builder);
        listener = builder.listener;
        width = builder.width;
        height = builder.height;
    }

    public void requestInterstitial() {
        request(listener::onAdFailed, () -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder("Close", () -> listener.onAdClick(key), ad -> {
            dialog.dismiss();
            listener.onAdClosed();
        }), new ViewGroup.LayoutParams(dip(width), dip(height)));
        dialog.show();
        listener.onAdDisplay();
    }

    public static class Builder extends StandInAd.Builder<Builder> {
        private int width;
        private int height;
        private AdViewInterstitialListener listener;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}
