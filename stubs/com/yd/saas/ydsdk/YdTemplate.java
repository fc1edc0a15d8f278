// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): template ads: the
// listener gets adCount views of the given size, and each one shown on screen is reported.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewTemplateListener;

import java.util.ArrayList;
import java.util.List;

public class YdTemplate extends StandInAd {
    private final AdViewTemplateListener listener;
    private final int adCount;
    private final int width;
    private final int height;

    private YdTemplate(Builder builder) {
        super(builder);
        listener = builder.listener;
        adCount = builder.adCount;
        width = builder.width;
        height = builder.height;
    }

    public void requestAD() {
        request(listener::onAdFailed, () -> {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < adCount; i++) {
                int index = i;
                View view = placeholder("Close", () -> listener.onAdClick(index, key), listener::onClosed);
                view.setLayoutParams(new ViewGroup.LayoutParams(dip(width), dip(height)));
                views.add(view);
            }
            listener.onReceived(views);
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).isAttachedToWindow()) listener.onAdShow(i);
            }
        });
    }

    public static class Builder extends StandInAd.Builder<Builder> {
        private int adCount = 1;
        private int width;
        private int height;
        private AdViewTemplateListener listener;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTemplateListener(AdViewTemplateListener listener) {
            this.listener = listener;
            return this;
        }

        public YdTemplate build() {
            return new YdTemplate(this);
        }
    }
}
