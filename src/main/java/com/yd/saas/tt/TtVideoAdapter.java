/*
 * Loads a rewarded video through the TT ad SDK and connects it to the base video adapter. handle
 * initialises the SDK, builds the ad slot and requests one ad, and the load callback stores the
 * ad, prices it for client-side bidding and sends its playback events to the base class's event
 * methods. The stored ad is the state that every later call uses, so showRewardVideo,
 * biddingResult and getAdMaterialData depend on the load callback having run first. Showing is
 * moved onto the main thread when needed, and destroy drops the ad unless it is cached.
 */
package com.yd.saas.tt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.tt.config.CsjUtils;
import com.yd.saas.tt.config.TTAdManagerHolder;

@Advertiser(keyClass = TTRewardVideoAd.class, value = 1)
public class TtVideoAdapter extends AdViewVideoAdapter implements AdMaterial, BiddingResult {

    /**
     * Written only by the load callback and by destroy; while it is null, showVideo reports a
     * failure.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean mHasShowDownloadActive = false;


    @Override
    public void handle(Activity activity) {
        LogcatUtil.d("YdSDK-TT-Video", "handle tt isConfigDataReady:");
        // A failed init and a null manager both end the request with error 20412 before any ad is
        // requested.
        if(!TTAdManagerHolder.newInstance().init(getContext(), getAdSource().app_id)){
            disposeError(new YdError(20412, "TtVideoAdapter not init."));
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            disposeError(new YdError(20412, "tt_ad is not initialize"));
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        AdSlot adSlot;
        // Express ads also get an accepted size, which is the screen's pixel width and height
        // passed through DeviceUtil.px2dip; both branches otherwise request a single ad with deep
        // links enabled.
        if(getBuilderField(InnerVideoBuilder::isExpress)){
            int widthDp = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
            int heightDp = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
            LogcatUtil.d("YdSDK-TT-Video", "widthDp: " + widthDp +", heightDp: "+ heightDp );
            adSlot = new AdSlot.Builder().setCodeId(getAdSource().tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    // 设置期望视频播放方向（竖屏）
                    .setOrientation(1)
                    .build();
        }else {
            adSlot = new AdSlot.Builder().setCodeId(getAdSource().tagid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setOrientation(1)
                    .build();
        }

        // Loaded is reported from the no-argument onRewardVideoCached, since the one-argument
        // overload is empty; onRewardVideoAdLoad only stores, prices and wires the ad.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // 当广告加载失败时的回调
                disposeError(new YdError(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogcatUtil.d("YdSDK-TT-Video", "onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                // A price is computed only for client-side bid sources; other sources keep the
                // price they already have.
                if (getAdSource().isC2SBidAd) {
                    int ecpm = 0;
                    try {
                        // Gromore sources use the best eCPM string truncated to int ("12.7" gives
                        // 12), and an empty or non-positive result falls back to CsjUtils' cached
                        // best price; other sources read it from the ad's media extra info.
                        if (mAdSource.isGromore()) {
                            String ecpmStr = mttRewardVideoAd.getMediationManager().getBestEcpm().getEcpm();
                            if (!TextUtils.isEmpty(ecpmStr)) {
                                ecpm = (int) Double.parseDouble(ecpmStr);
                            }
                            if (ecpm <= 0) {
                                ecpm = (int) CsjUtils.getBestPriceInCacheNew(mttRewardVideoAd);
                            }
                        } else {
                            ecpm = TTAdManagerHolder.getTTC2SBidECPM(mttRewardVideoAd.getMediaExtraInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getAdSource().price = ecpm;
                }
                // A video error ends the request with 20412, a reward arrival raises the reward
                // event, and reward verification and skipping are only logged.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogcatUtil.d("YdSDK-TT-Video", "onAdShow");
                        onShowEvent();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogcatUtil.d("YdSDK-TT-Video", "onAdVideoBarClick");
                        onClickedEvent();

                    }

                    @Override
                    public void onAdClose() {
                        LogcatUtil.d("YdSDK-TT-Video", "onAdClose");
                        onClosedEvent();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogcatUtil.d("YdSDK-TT-Video", "onVideoComplete");
                        onVideoCompletedEvent();

                    }

                    @Override
                    public void onVideoError() {
                        LogcatUtil.d("YdSDK-TT-Video", "onVideoError");
                        disposeError(new YdError(20412, "获取广告失败-TT"));
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogcatUtil.d("YdSDK-TT-Video", "onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogcatUtil.d("YdSDK-TT-Video", "onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogcatUtil.d("YdSDK-TT-Video", "onRewardArrived");
                        onRewardEvent();
                    }
                });
                // mHasShowDownloadActive is true once a download has become active and goes back
                // to false on idle; every other download stage is only logged.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogcatUtil.d("YdSDK-TT-Video", "onIdle");
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d("YdSDK-TT-Video", "onDownloadActive");
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }


                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d("YdSDK-TT-Video", "onDownloadPaused");
                    }


                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogcatUtil.d("YdSDK-TT-Video", "onDownloadFailed");
                    }


                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogcatUtil.d("YdSDK-TT-Video", "onDownloadFinished");
                    }


                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogcatUtil.d("YdSDK-TT-Video", "onInstalled");
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                LogcatUtil.d("YdSDK-TT-Video", "onRewardVideoCached");
                onLoadedEvent();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
        LogcatUtil.d("YdSDK-TT-Video", "load");
    }

    @Override
    protected void showRewardVideo() {
        LogcatUtil.d("YdSDK-TT-Video", "show video, thread:" + Thread.currentThread().getName());
        // On the main thread the ad is shown at once; from any other thread showVideo is posted to
        // the main looper and runs later.
        if(Looper.getMainLooper() == Looper.myLooper()){
            showVideo();
        }else{
            new Handler(Looper.getMainLooper()).post(this::showVideo);
        }
    }

    private void showVideo(){
        // Falls back to the top activity when the adapter holds none; with no activity or no
        // loaded ad, the failure goes through onAdFailed with 20404.
        Activity curActivity = getActivityOrNull();
        if(curActivity == null){
            curActivity = DeviceUtil.getTopActivity();
        }
        LogcatUtil.d("YdSDK-TT-Video", "showVideo-activity:"+curActivity+"---RewardVideoAd:"+mttRewardVideoAd);
        if (mttRewardVideoAd != null && curActivity != null) {
            LogcatUtil.d("YdSDK-TT-Video", "can showVideo");
            mttRewardVideoAd.showRewardVideoAd(curActivity);
        } else {
            LogcatUtil.d("YdSDK-TT-Video", "can't showVideo");
            onAdFailed(new YdError(20404, "rewardvideo show error"));
        }
    }

    @Override
    public void destroy() {
        LogcatUtil.d("YdSDK-TT-Video", "destroy");
        // A cached ad is kept so it can still be shown after destroy; otherwise the reference is
        // dropped.
        if (!isCache()) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd = null;
            }
        }
    }

    @Override
    public void biddingResult(boolean winBidding, int bidPrice, int lossReason, int winnerPrice) {
        // Forwards the auction outcome to the bidding binder built for the stored ad.
        TTAdManagerHolder.bindTTbiddingResult(mttRewardVideoAd).biddingResult(winBidding,bidPrice,lossReason,winnerPrice);
    }

    @Override
    public AdMaterialData getAdMaterialData() {
        return TTAdManagerHolder.parseAdMaterialData(mttRewardVideoAd, false);
    }

}
