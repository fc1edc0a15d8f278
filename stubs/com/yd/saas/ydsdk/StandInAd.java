// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): what its ad types
// share. A request answers later on the main looper; a delivered ad is a placeholder view.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.manager.YdConfig;

abstract class StandInAd {
    final Activity activity;
    final String key;

    StandInAd(Builder<?> builder) {
        activity = builder.activity;
        key = builder.key;
    }

    /** What the builders of the ad types share: the activity that the ad shows over, and its key. */
    abstract static class Builder<B extends Builder<B>> {
        private final Activity activity;
        private String key;

        Builder(Activity activity) {
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        public B setKey(String key) {
            this.key = key;
            return (B) this;
        }
    }

    /** On the main looper: failed when YdConfig holds no appId or the key is empty, else deliver. */
    void request(Consumer<YdError> failed, Runnable deliver) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(YdConfig.getInstance().getAppId())) {
                failed.accept(new YdError(1001, "no appId: init YdConfig first"));
            } else if (TextUtils.isEmpty(key)) {
                failed.accept(new YdError(1002, "the key is empty"));
            } else {
                deliver.run();
            }
        });
    }

    /** A solid block with "Ad" and the key on it, and a close control with the given word. */
    View placeholder(String closeWord, Runnable click, Consumer<View> close) {
        FrameLayout ad = new FrameLayout(activity);
        TextView block = new TextView(activity);
        block.setText("Ad " + key);
        block.setGravity(Gravity.CENTER);
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(0xFF1565C0);
        block.setOnClickListener(v -> click.run());
        ad.addView(block, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(activity);
        button.setText(closeWord);
        button.setOnClickListener(v -> close.accept(ad));
        ad.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** A size in dp as pixels. */
    int dip(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
