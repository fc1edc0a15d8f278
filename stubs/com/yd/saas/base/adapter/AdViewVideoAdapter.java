// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): the base of a
// rewarded video adapter. The SDK hands it a source and the request's builder and listener; the
// adapter loads and shows through its advertiser, and its events reach the listener.
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.function.Function;

public abstract class AdViewVideoAdapter {
    protected AdSource mAdSource;
    private Context context;
    private WeakReference<Activity> activity;
    private InnerVideoBuilder builder;
    private AdViewVideoListener listener;
    private boolean ready;

    /** The SDK's way in: loads the source's video for the request. */
    public void load(Activity activity, AdSource source, InnerVideoBuilder builder, AdViewVideoListener listener) {
        this.context = activity.getApplicationContext();
        this.activity = new WeakReference<>(activity);
        this.mAdSource = source;
        this.builder = builder;
        this.listener = listener;
        handle(activity);
    }

    /** True once loaded and until shown. */
    public boolean isReady() {
        return ready;
    }

    public void show() {
        showRewardVideo();
    }

    public abstract void handle(Activity activity);

    protected abstract void showRewardVideo();

    public void destroy() {
    }

    protected Context getContext() {
        return context;
    }

    protected AdSource getAdSource() {
        return mAdSource;
    }

    protected <T> T getBuilderField(Function<InnerVideoBuilder, T> field) {
        return field.apply(builder);
    }

    /** A load error; with one source there is none to fall back to. */
    protected void disposeError(YdError error) {
        onAdFailed(error);
    }

    protected void onAdFailed(YdError error) {
        ready = false;
        listener.onAdFailed(error);
    }

    protected void onLoadedEvent() {
        ready = true;
        listener.onVideoPrepared();
    }

    protected void onShowEvent() {
        ready = false;
        listener.onAdShow();
    }

    protected void onClickedEvent() {
        listener.onAdClick(mAdSource.tagid);
    }

    protected void onClosedEvent() {
        listener.onAdClose();
    }

    protected void onVideoCompletedEvent() {
        listener.onVideoCompleted();
    }

    /** The stand-in configures no reward amount. */
    protected void onRewardEvent() {
        listener.onVideoReward(0);
    }

    protected Activity getActivityOrNull() {
        return activity == null ? null : activity.get();
    }

    /** The stand-in keeps no adapter in a cache. */
    protected boolean isCache() {
        return false;
    }
}
