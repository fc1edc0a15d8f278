// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a splash ad. The
// load listener gets a SpreadAd that shows itself into a group; Skip closes it.
package com.yd.saas.ydsdk;

import android.app.Activity;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;

public class YdSpread extends StandInAd {
    private final SpreadLoadListener loadListener;
    private final AdViewSpreadListener listener;

    private YdSpread(Builder builder) {
        super(builder);
        loadListener = builder.loadListener;
        listener = builder.listener;
    }

    public void requestSpread() {
        request(listener::onAdFailed, () -> loadListener.onSpreadLoaded(group -> {
            group.addView(placeholder("Skip", () -> listener.onAdClick(key), ad -> listener.onAdClose()));
            listener.onAdDisplay();
        }));
    }

    public static class Builder extends StandInAd.Builder<Builder> {
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener listener;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setSpreadLoadListener(SpreadLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
