/*
 * Loads a splash ad for a placement, reports its progress through two caller-supplied string
 * callbacks, and shows it in a SplashDailog over the caller's activity. loadSpread must run before
 * show, because it stores both callbacks and the ad that show needs; without the ad, show reports
 * a failure instead. The isCanClose flag is shared by the ad's close callback and the lifecycle
 * callbacks registered at show time, so a close that arrives while the activity is paused is put
 * off until the activity resumes. closeSpread unregisters those callbacks and dismisses the
 * dialog.
 */
package com.yd.mediatom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

public class SpreadManager {
    private final String placeId;
    private final String logoUrl;
    /**
     * Assigned only by the load callback and never cleared here, so isReady stays true after the
     * first load.
     */
    private SpreadLoadListener.SpreadAd mSpreadAd;
    private Consumer<String> mEvent;
    private Consumer<String> mFailedEvent;
    private Application mApplication;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    private SplashDailog splashDailog;
    private boolean isCanClose = false;

    public SpreadManager(String placeId, String logoUrl) {
        this.placeId = placeId;
        this.logoUrl = logoUrl;
    }

    /**
     * event receives "ready", "show", "click" and "closed", and failedEvent receives the error
     * text; the ad is only requested here and appears once show is called.
     */
    public void loadSpread(Activity curActivity,Consumer<String> event, Consumer<String> failedEvent) {
        this.mEvent = event;
        this.mFailedEvent = failedEvent;
        YdSpread spread = new YdSpread.Builder(curActivity).setKey(placeId)
                .setSpreadLoadListener(spreadAd -> {
                    this.mSpreadAd = spreadAd;
                    this.mEvent.accept("ready");
                }).setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay() {
                        SpreadManager.this.mEvent.accept("show");
                    }

                    @Override
                    public void onAdClose() {
                        // A close that arrives while the flag is false, for example after a click
                        // took the user out of the activity, is only recorded here by setting the
                        // flag; onActivityResumed then performs the close.
                        if(isCanClose){
                            closeSpread();
                        }else{
                            isCanClose = true;
                        }
                    }

                    @Override
                    public void onAdClick(String scence) {
                        SpreadManager.this.mEvent.accept("click");
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        SpreadManager.this.mFailedEvent.accept(ydError.toString());
                        // Before show no dialog exists, so a failure at load time emits no
                        // "closed" event.
                        closeSpread();
                    }
                }).build();
        spread.requestSpread();

    }

    public boolean isReady(){
        return mSpreadAd != null;
    }

    public void show(Activity curActivity) {
        if(mSpreadAd == null) {
            mFailedEvent.accept("show spread, but mSpreadAd empty");
            return;
        }
        // Arms an immediate close, so an ad close that arrives while the activity stays in front
        // dismisses the dialog at once.
        isCanClose = true;
        splashDailog = new SplashDailog(curActivity,logoUrl,mSpreadAd);
        registerActivityLifecycleCallbacks(curActivity);
        splashDailog.show();
    }

    private void closeSpread() {
        unregisterActivityLifecycleCallbacks();
        if (splashDailog != null) {
            splashDailog.dismiss();
            mEvent.accept("closed");
        }
    }


    private void unregisterActivityLifecycleCallbacks() {
        if (mLifecycleCallbacks != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
    }

    private void registerActivityLifecycleCallbacks(Activity curActivity) {
        unregisterActivityLifecycleCallbacks();
        mApplication = curActivity.getApplication();
        mApplication.registerActivityLifecycleCallbacks(loadLifecycleCallbacks(curActivity));
    }

    private Application.ActivityLifecycleCallbacks loadLifecycleCallbacks(Activity curActivity) {
        // Built for the activity of this show: registering first unregisters the callbacks of an
        // earlier show, and unregistering clears this field.
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
                // Other activities of the app are ignored; only the one the dialog was shown over
                // moves the flag.
                if (curActivity != activity) return;
                // Trace: show sets the flag true, the user leaves and onActivityPaused sets it
                // false, the ad closes meanwhile and onAdClose sets it true, so this resume closes
                // the dialog; with no ad close the resume finds false and only sets the flag true
                // again.
                if(isCanClose) {
                    closeSpread();
                }
                isCanClose = true;
            }
            @Override
            public void onActivityPaused(Activity activity) {
                if (curActivity != activity) return;
                isCanClose = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The application lets go of the destroyed activity and its dialog.
                if (curActivity == activity) unregisterActivityLifecycleCallbacks();
            }
        };

        return mLifecycleCallbacks;
    }

}
