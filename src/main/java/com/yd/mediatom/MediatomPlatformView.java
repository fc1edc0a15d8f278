/*
 * Connects a Flutter method channel named "mediatom" to the Yd ad SDK, and hosts banner and
 * template ad views inside one FrameLayout that serves as the platform view. onMethodCall sends
 * "init" to SDK setup. Every other call is routed first by the method name, which is the ad type
 * (splash, banner, reward, interstitial or template), and then by an action of load, show or
 * ready. Each load stores the ad object it creates in adMap under its placeId, and show and ready
 * calls look that entry up. SDK listeners report events back to Dart by invoking a method named
 * after the ad type, carrying placeId and event. Close and failure events remove the stored entry.
 * initAD runs once with the constructor's args and again on each "init" call, and loads and shows
 * take an Activity from ActivityProvider at call time.
 */
package com.yd.mediatom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.ydsdk.YdBanner;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdTemplate;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Of the interfaces implemented here, only the method-call handler and the platform-view contract
 * carry behaviour; the save and restore callbacks do nothing.
 */
public class MediatomPlatformView implements DefaultLifecycleObserver, ActivityPluginBinding.OnSaveInstanceStateListener, MethodChannel.MethodCallHandler, PlatformView {

    /**
     * Passed to YdConfig.init on every initAD call.
     */
    private Context mContext;
    /**
     * Set in the constructor and never cleared here; callback() checks it for null before sending
     * events back to Dart.
     */
    private MethodChannel channel;
    /**
     * The view Flutter embeds. Banner and template listeners add the ad views they receive into it
     * and clear it on close. Splash, interstitial and reward ads are never placed in it.
     */
    private final FrameLayout mContainer;
    /**
     * Queried on each init, load and show rather than cached, so it gives whatever Activity the
     * plugin holds at that moment, which may be null.
     */
    private final ActivityProvider activityProvider;
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Live ads keyed by placeId, with one entry per placeId shared across all five ad types. Loads
     * put entries, close and failure callbacks remove them, and show and ready calls read them.
     * Values are SpreadManager, YdInterstitial, YdBanner, YdTemplate or YdVideo.
     */
    private final HashMap<String, Object> adMap = new HashMap<>();

    MediatomPlatformView(Context context, BinaryMessenger binaryMessenger,
                         LifecycleProvider lifecycleProvider, ActivityProvider provider, Object args) {
        this.mContext = context;
        activityProvider = provider;
        mContainer = new FrameLayout(context);
        // Every view the factory builds opens a channel under this same name on the same
        // messenger. A messenger keeps one handler per channel name, so the handler set last, from
        // the newest view, receives the calls.
        channel = new MethodChannel(binaryMessenger, "mediatom");
        channel.setMethodCallHandler(this);
        // Creation params may carry appId and debug; with null args initAD returns without
        // touching the SDK.
        initAD(args);
    }

    @Override
    public void dispose() {

    }


    @Override
    public View getView() {
        return mContainer;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        final String method = call.method;
        // init is checked first because its arguments are the config map itself, not the placeId,
        // action and extra values read below.
        if (TextUtils.equals(method, "init")) {
            initAD(call.arguments);
            // Sent only after initAD returns; an args value that fails safelyCastObjectToMap
            // throws before this line, and no success is sent.
            result.success("init finish");
            return;
        }

        final String placeId = call.argument("placeId");
        final String action = call.argument("action");
        // Only the banner route receives extra.
        final Map<String, Object> extra = call.argument("extra");
        // A missing or empty action answers notImplemented for every ad type before any dispatch,
        // so nothing is stored.
        if (TextUtils.isEmpty(action)) {
            LogcatUtil.e("YdSDk_Flutter", String.format("method: %s, placeId: %s, but action is empty", method, placeId));
            result.notImplemented();
            return;
        }
        // The method name is the ad type, and callback reuses it as the Dart method name for that
        // type's events.
        switch (method){
            case "splash":
                splash(call, placeId, action, result);
                break;
            case "banner":
                banner(placeId, action, result, extra);
                break;
            case "reward":
                reward(placeId, action, result);
                break;
            case "interstitial":
                interstitial(placeId, action, result);
                break;
            case "template":
                template(placeId, action, result);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    /**
     * Copies the entries into a new HashMap<String, Object> so callers can read it without an
     * unchecked cast. A non-Map argument throws, and so does any non-String key, including a null
     * key, since null is never an instance of String. For example, {"appId": "a", 1: true} throws
     * on the key 1 even though appId is fine. Values are carried over unchanged, keeping their
     * runtime types.
     */
    public Map<String, Object> safelyCastObjectToMap(Object object) {
        if (!(object instanceof Map)) {
            throw new IllegalArgumentException("Object is not a Map");
        }

        Map<?, ?> rawMap = (Map<?, ?>) object;
        Map<String, Object> resultMap = new HashMap<>();

        for (Map.Entry<?, ?> entry : rawMap.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                // 检查所有的键是否为String类型
                throw new IllegalArgumentException("All keys must be Strings");
            }
            resultMap.put((String) entry.getKey(), entry.getValue());
        }

        return resultMap;
    }

    private void initAD(Object object) {
        if (object != null) {
            Map<String, Object> args = safelyCastObjectToMap(object);
            // Cast without a check: a non-String appId throws ClassCastException, and a missing
            // one passes null to init.
            String appId = (String) args.get("appId");
            // Only a real Boolean true turns debug on; a missing key, null or the string "true"
            // all give false.
            boolean debug = Boolean.TRUE.equals(args.get("debug"));
            YdConfig.getInstance().init(mContext, appId, "", debug);
            // The Activity may be null here if the plugin is not attached to one, and it is passed
            // on as it is.
            YdConfig.getInstance().setActivityAndPreloadAd(activityProvider.getActivity());

        }
    }

    private void splash(MethodCall call, String placeId, String action, MethodChannel.Result result) {
        switch (action) {
            case "load":
                // logo is read only for load and is passed to the SpreadManager constructor.
                String logo = call.argument("logo");
                loadSplash(placeId, logo, result);
                break;
            case "show":
                showSplash(placeId, result);
                break;
            case "ready":
                isReadySplash(placeId, result);
                break;
        }
    }

    /**
     * Any stored SpreadManager counts as loaded, whatever its isReady says. The repeat load emits a
     * "ready" event and answers as a load does.
     */
    private void loadSplash(String placeId, String logo, MethodChannel.Result result) {
        SpreadManager spreadManager = getAd(placeId);
        if (spreadManager != null) {
            LogcatUtil.d("YdSDk_Flutter", "loadSplash placeId:" + placeId + ", but is Ready");
            callback(placeId, "splash", "ready");
            result.success("load splash is finish");
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            // Nothing is stored on this path, so a later load starts fresh once an Activity
            // exists.
            result.error("loadSplash, but Activity is null", null, null);
            return;
        }

        spreadManager = new SpreadManager(placeId, logo);

        // The first listener forwards every event string as it arrives and drops the entry only on
        // "closed". The second forwards the error text as a "failed" event and drops the entry
        // every time.
        spreadManager.loadSpread(activity, event -> {
                    callback(placeId, "splash", event);
                    if (TextUtils.equals("closed", event)) {
                        removeAd(placeId);
                    }
                }, event -> {
                    callFailed(placeId, "splash", event);
                    removeAd(placeId);
                }
        );

        // Stored once the request has started, so a repeat load that comes before any event takes
        // the early return above.
        addAd(placeId, spreadManager);
        result.success("load splash is finish");
    }

    private void showSplash(String placeId, MethodChannel.Result result) {
        SpreadManager spreadManager = getAd(placeId);
        if (spreadManager == null) {
            result.error("showSplash, but YdInterstitial is null", null, null);
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            result.error("showSplash, but Activity is null", null, null);
            return;
        }

        // Shown over the current Activity, which may differ from the one used at load.
        spreadManager.show(activity);
        result.success("showSplash is finish");
    }

    private void isReadySplash(String placeId, MethodChannel.Result result) {
        SpreadManager spreadManager = getAd(placeId);
        if (spreadManager != null) {
            // Load treats any stored entry as loaded, but this answer comes from the manager's own
            // isReady.
            result.success(spreadManager.isReady());
        } else {
            result.success(false);
        }
    }

    private void interstitial(String placeId, String action, MethodChannel.Result result) {
        switch (action) {
            case "load":
                loadInterstitial(placeId, result);
                break;
            case "show":
                showInterstitial(placeId, result);
                break;
            case "ready":
                isReadyInterstitial(placeId, result);
                break;
        }
    }

    private void loadInterstitial(String placeId, MethodChannel.Result result) {
        YdInterstitial interstitial = getAd(placeId);
        // Unlike splash and banner, an entry that exists but is not ready falls through here and
        // is replaced by a new request.
        if (interstitial != null && interstitial.isReady()) {
            LogcatUtil.d("YdSDk_Flutter", "loadInterstitial placeId:" + placeId + ", but is Ready");
            callback(placeId, "interstitial", "ready");
            result.success("load Interstitial is finish");
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            result.error("loadInterstitial, but Activity is null", null, null);
            return;
        }

        // The interstitial size is fixed at 300x450. Nothing in the call arguments changes it. The
        // listener removes only its own ad, so an older one that closes or fails later keeps the
        // newer one under the same placeId.
        YdInterstitial[] self = new YdInterstitial[1];
        // The one-slot array lets the anonymous listener refer to the ad it belongs to. The
        // listener is built before the ad exists, and captured locals must be effectively final.
        interstitial = self[0] = new YdInterstitial.Builder(activity)
                .setKey(placeId)
                .setWidth(300)
                .setHeight(450)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdReady() {
                        callback(placeId, "interstitial", "ready");
                    }

                    @Override
                    public void onAdDisplay() {
                        callback(placeId, "interstitial", "show");
                    }

                    @Override
                    public void onAdClick(String s) {
                        callback(placeId, "interstitial", "click");
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing removes its own entry, so "ready" then reports false and "show"
                        // reports an error until the next load.
                        callback(placeId, "interstitial", "closed");
                        removeAd(placeId, self[0]);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        callFailed(placeId, "interstitial", ydError.toString());
                        removeAd(placeId, self[0]);
                    }
                })
                .build();

        interstitial.requestInterstitial();
        // put overwrites any earlier entry for this placeId. For example, load A (not ready), then
        // load B, then A fails: A's two-argument removeAd finds B stored and leaves it.
        addAd(placeId, interstitial);
        result.success("load Interstitial is finish");
    }

    private void showInterstitial(String placeId, MethodChannel.Result result) {
        YdInterstitial interstitial = getAd(placeId);
        if (interstitial == null) {
            result.error("show Interstitial, but YdInterstitial is null", null, null);
            return;
        }

        // show is only attempted when the ad is ready; otherwise Dart gets an error and the entry
        // stays for a later show.
        if (interstitial.isReady()) {
            interstitial.show();
            result.success("show Interstitial is finish");
        } else {
            result.error("show Interstitial, but YdInterstitial is not ready", null, null);
        }
    }

    private void isReadyInterstitial(String placeId, MethodChannel.Result result) {
        YdInterstitial interstitial = getAd(placeId);
        if (interstitial != null) {
            result.success(interstitial.isReady());
        } else {
            result.success(false);
        }
    }

    private void banner(String placeId, String action, MethodChannel.Result result, Map<String, Object> extra) {
        switch (action) {
            case "load":
                loadBanner(placeId, result, extra);
                break;
            case "show":
                showBanner(placeId, result);
                break;
            case "ready":
                isReadyBanner(placeId, result);
                break;
        }
    }

    private FrameLayout.LayoutParams getLayoutFromExtraDic(Map<String, Object> extra) {
        int x = 0, y = 0, width = 300, height = 100; // Default values
        if (extra.containsKey("frame") && extra.get("frame") instanceof Map) {
            Map<String, Object> frameMap = (Map<String, Object>) extra.get("frame");
            // Safely get each property with a check for existence
            if (frameMap.containsKey("x")) {
                x = ((Number) frameMap.get("x")).intValue();
            }
            if (frameMap.containsKey("y")) {
                y = ((Number) frameMap.get("y")).intValue();
            }
            if (frameMap.containsKey("width")) {
                width = ((Number) frameMap.get("width")).intValue();
            }
            if (frameMap.containsKey("height")) {
                height = ((Number) frameMap.get("height")).intValue();
            }
        }

        // Create LayoutParams with the extracted values
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        return layoutParams;
    }

    private void setContainerTopMargin(FrameLayout mFlContainer, int topMargin) {
        if (mFlContainer == null) {
            LogcatUtil.e("LayoutError", "mFlContainer is null");
            return;
        }

        if (mFlContainer.getParent() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlContainer.getLayoutParams();
            params.topMargin = topMargin;
            mFlContainer.setLayoutParams(params);
            mFlContainer.requestLayout(); // Request a new layout pass
            LogcatUtil.d("LayoutUpdate", "Top margin set to: " + topMargin);
        } else {
            LogcatUtil.e("LayoutError", "mFlContainer has no parent");
        }
    }

    private void loadBanner(String placeId, MethodChannel.Result result, Map<String, Object> extra) {
        YdBanner banner = getAd(placeId);
        // As with splash, any stored banner counts as loaded, whether or not the SDK has delivered
        // a view.
        if (banner != null) {
            LogcatUtil.d("YdSDk_Flutter", "YdBanner placeId:" + placeId + ", but is Ready");
            callback(placeId, "banner", "ready");
            result.success("load banner is finish");
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            result.error("loadInterstitial, but Activity is null", null, null);
            return;
        }

        YdBanner ydBanner = new YdBanner.Builder(activity)
                .setKey(placeId)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onReceived(View view) {
                        // A null view is ignored and no event is sent.
                        if (view != null) {
                            if (mContainer == null) {
                                LogcatUtil.e("TAG", "fl_container not found!");
                                return;
                            }
                            // MATCH_PARENT in both directions makes the banner take the
                            // container's full size, which is the size of the platform view.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );
                            // Added alongside whatever the container already holds; only onClosed
                            // clears it.
                            mContainer.addView(view,params);
                            callback(placeId, "banner", "show");
                        }
                    }

                    @Override
                    public void onAdExposure() {

                    }

                    @Override
                    public void onAdClick(String s) {
                        callback(placeId, "banner", "click");
                    }

                    @Override
                    public void onClosed() {
                        // Clears the views and drops the entry, so a later load for this placeId
                        // requests again.
                        mContainer.removeAllViews();
                        callback(placeId, "banner", "closed");
                        removeAd(placeId);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        callFailed(placeId, "banner", ydError.toString());
                        // A failure drops a banner entry as well.
                        removeAd(placeId);
                    }
                })
                .build();

        ydBanner.requestBanner();
        addAd(placeId, ydBanner);
        result.success("load banner is finish");
    }

    /**
     * Only checks that an entry exists; the banner becomes visible when onReceived adds its view,
     * not through this call.
     */
    private void showBanner(String placeId, MethodChannel.Result result) {
        YdBanner ydBanner = getAd(placeId);
        if (ydBanner == null) {
            result.error("show Interstitial, but YdInterstitial is null", null, null);
            return;
        }

        result.success("show Interstitial is finish");
    }

    private void isReadyBanner(String placeId, MethodChannel.Result result) {
        YdBanner ydBanner = getAd(placeId);
        // True as soon as a load has stored the entry, even before onReceived delivers a view.
        if (ydBanner != null) {
            result.success(true);
        } else {
            result.success(false);
        }
    }

    private void template(String placeId, String action, MethodChannel.Result result) {
        switch (action) {
            case "load":
                loadTemplate(placeId, result);
                break;
            case "show":
                showTemplate(placeId, result);
                break;
            case "ready":
                isReadyTemplate(placeId, result);
                break;
        }
    }

    private void loadTemplate(String placeId, MethodChannel.Result result) {
        YdTemplate template = getAd(placeId);
        if (template != null) {
            LogcatUtil.d("YdSDk_Flutter", "loadTemplate placeId:" + placeId + ", but is Ready");
            callback(placeId, "template", "ready");
            result.success("load ydTemplate is finish");
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            result.error("loadInterstitial, but Activity is null", null, null);
            return;
        }

        // The size of 330x250 and the count of one ad per request are fixed here; no argument
        // changes them.
        YdTemplate ydTemplate = new YdTemplate.Builder(activity)
                .setKey(placeId)
                .setAdCount(1)
                .setWidth(330)
                .setHeight(250)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onAdFailed(YdError ydError) {
                        LogcatUtil.d("TemplateActivity", "onAdFailed: " + ydError.getMsg());
                        callFailed(placeId, "template", ydError.toString());
                        removeAd(placeId);
                    }

                    @Override
                    public void onReceived(List<View> list) {
                        LogcatUtil.d("TemplateActivity", "onReceived");
                        // Only the first view is used, and the container is cleared first so that
                        // exactly one template view shows. An empty or null list sends nothing.
                        if (list != null && list.size() > 0) {
                            mContainer.removeAllViews();
                            mContainer.addView(list.get(0));
                            callback(placeId, "template", "show");
                        }
                    }

                    // Dart may see "show" twice per ad: once from onReceived when the view is
                    // attached and once from this SDK display callback.
                    @Override
                    public void onAdShow(int i) {
                        callback(placeId, "template", "show");
                    }

                    @Override
                    public void onAdClick(int i, String s) {
                        LogcatUtil.d("TemplateActivity", "onAdClick: " + i + "string: " + s);
                        callback(placeId, "template", "click");
                    }

                    @Override
                    public void onClosed(View view) {
                        mContainer.removeAllViews();
                        callback(placeId, "template", "closed");
                        // As for a banner, closing a template drops its entry, so the next load
                        // requests again.
                        removeAd(placeId);
                    }
                }).build();

        // As with the other types, the entry is stored after the request starts, and any stored
        // template short-circuits the next load.
        ydTemplate.requestAD();
        addAd(placeId, ydTemplate);
        result.success("load ydTemplate is finish");
    }

    private void showTemplate(String placeId, MethodChannel.Result result) {
        YdTemplate template = getAd(placeId);
        if (template == null) {
            result.error("show Template, but YdTemplate is null", null, null);
            return;
        }

        // As with banner, this only confirms the entry exists; onReceived has already placed the
        // view.
        result.success("show Template is finish");
    }

    private void isReadyTemplate(String placeId, MethodChannel.Result result) {
        YdTemplate ydTemplate = getAd(placeId);
        if (ydTemplate != null) {
            result.success(true);
        } else {
            result.success(false);
        }
    }

    private void reward(String placeId, String action, MethodChannel.Result result) {
        switch (action) {
            case "load":
                loadRewardVideo(placeId, result);
                break;
            case "show":
                showRewardVideo(placeId, result);
                break;
            case "ready":
                isReadyRewardVideo(placeId, result);
                break;
        }
    }

    private void loadRewardVideo(String placeId, MethodChannel.Result result) {
        YdVideo video = getAd(placeId);
        // As with interstitials, only a ready video short-circuits; a stored video that is still
        // preparing is replaced.
        if (video != null && video.isReady()) {
            LogcatUtil.d("YdSDk_Flutter", "loadRewardVideo placeId:" + placeId + ", but is Ready");
            callback(placeId, "reward", "ready");
            result.success("load RewardVideo is finish");
            return;
        }

        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            result.error("loadRewardVideo, but Activity is null", null, null);
            return;
        }

        // As for interstitials, the listener removes only its own ad.
        YdVideo[] self = new YdVideo[1];
        video = self[0] = new YdVideo.Builder(activity)
                .setKey(placeId)
                .setVideoListener(new AdViewVideoListener() {
                    @Override
                    public void onAdShow() {
                        callback(placeId, "reward", "show");
                    }

                    @Override
                    public void onAdClose() {
                        callback(placeId, "reward", "closed");
                        removeAd(placeId, self[0]);
                    }

                    @Override
                    public void onVideoPrepared() {
                        // A finished preparation is reported as "ready", the same event name that
                        // the early return in this load sends.
                        callback(placeId, "reward", "ready");
                    }

                    @Override
                    public void onVideoReward(double v) {
                        callback(placeId, "reward", "reward");
                    }

                    @Override
                    public void onVideoCompleted() {
                        callback(placeId, "reward", "completed");
                    }

                    @Override
                    public void onSkipVideo() {

                    }

                    @Override
                    public void onAdClick(String s) {
                        callback(placeId, "reward", "click");
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        callFailed(placeId, "reward", ydError.toString());
                        removeAd(placeId, self[0]);
                    }
                })
                .build();
        video.requestRewardVideo();
        addAd(placeId, video);
        result.success("load RewardVideo is finish");
    }

    private void showRewardVideo(String placeId, MethodChannel.Result result) {
        YdVideo video = getAd(placeId);
        if (video == null) {
            result.error("show RewardVideo, but YdVideo is null", null, null);
            return;
        }

        // The same rule as for interstitials: a video that is not ready gives an error and keeps
        // its entry.
        if (video.isReady()) {
            video.show();
            result.success("show RewardVideo is finish");
        } else {
            result.error("show Interstitial, but YdVideo is not ready", null, null);
        }
    }

    private void isReadyRewardVideo(String placeId, MethodChannel.Result result) {
        YdVideo video = getAd(placeId);
        if (video != null) {
            result.success(video.isReady());
        } else {
            result.success(false);
        }
    }

    /**
     * Unchecked generic cast whose type comes from the caller's variable. An entry of another ad
     * type under the same placeId throws ClassCastException at the caller's assignment, not here.
     * A missing placeId gives null.
     */
    private <T> T getAd(String placeId) {
        return (T) adMap.get(placeId);
    }

    private void addAd(String placeId, Object ad) {
        adMap.put(placeId, ad);
    }

    /**
     * Drops whatever is stored under placeId; the splash, banner and template listeners use this
     * form.
     */
    private void removeAd(String placeId) {
        adMap.remove(placeId);
    }

    /**
     * Map.remove(key, value) removes the entry only if the current value equals ad, so the
     * listener of a replaced interstitial or video cannot remove its successor.
     */
    private void removeAd(String placeId, Object ad) {
        adMap.remove(placeId, ad);
    }

    private void callFailed(String placeId, String adType, String err) {
        // Adds errMsg next to placeId and event, so a failure reaches Dart as {placeId, event:
        // "failed", errMsg}.
        callback(placeId, adType, "failed", map -> map.put("errMsg", err));
    }

    private void callback(String placeId, String adType, String event) {
        callback(placeId, adType, event, null);
    }

    /**
     * Builds {placeId, event}, lets the consumer add fields, then invokes the Dart method named by
     * adType without waiting for a reply. For example: ("interstitial", {placeId: "p1", event:
     * "click"}).
     */
    private void callback(String placeId, String adType, String event, Consumer<Map<String, String>> consumer) {
        // With no channel the event is dropped.
        if (channel == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("placeId", placeId);
        map.put("event", event);
        if (consumer != null) consumer.accept(map);
        channel.invokeMethod(adType, map);
    }

    private Activity getActivity() {
        if (mActivityWeakReference != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }
}
