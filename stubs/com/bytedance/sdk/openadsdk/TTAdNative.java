// Stand-in for TT's ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry here serves): its loader. A
// request answers on the main looper; a loaded video is a placeholder shown in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public class TTAdNative {
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(40006, "code id is empty");
                return;
            }
            TTRewardVideoAd ad = new PlaceholderVideo(adSlot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** A solid block with "Video" and the code id on it, and Close; it plays to its end at once. */
    private static class PlaceholderVideo implements TTRewardVideoAd {
        private final String codeId;
        private RewardAdInteractionListener listener;

        PlaceholderVideo(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener downloadListener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            Dialog dialog = new Dialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView video = new TextView(activity);
            video.setText("Video " + codeId);
            video.setTextColor(Color.WHITE);
            video.setBackgroundColor(0xFF2E7D32);
            video.setOnClickListener(v -> listener.onAdVideoBarClick());
            layout.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onAdClose();
            });
            layout.addView(close);
            dialog.setContentView(layout);
            dialog.show();
            listener.onAdShow();
            // Completion and reward come one looper turn after show, with no playback; the real
            // SDK reports them only once the video has played.
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, null);
                listener.onRewardArrived(true, 0, new Bundle());
            });
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return Collections.emptyMap();
        }

        @Override
        public MediationManager getMediationManager() {
            return null;
        }
    }
}
