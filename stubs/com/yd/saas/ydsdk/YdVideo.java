// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a rewarded video.
// It is served as for a TT source: through the TT adapter (@Advertiser value 1), with a source of
// YdConfig's app id and the key as slot.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.adapter.AdSource;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.tt.TtVideoAdapter;
import com.yd.saas.ydsdk.manager.YdConfig;

public class YdVideo {
    private final Builder builder;
    private AdViewVideoAdapter adapter;

    private YdVideo(Builder builder) {
        this.builder = builder;
    }

    public void requestRewardVideo() {
        AdSource source = new AdSource(YdConfig.getInstance().getAppId(), builder.key);
        adapter = new TtVideoAdapter();
        new Handler(Looper.getMainLooper()).post(() -> adapter.load(builder.activity, source, builder, builder.listener));
    }

    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    public void show() {
        adapter.show();
    }

    public static class Builder extends InnerVideoBuilder {
        private final Activity activity;
        private String key;
        private AdViewVideoListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}
