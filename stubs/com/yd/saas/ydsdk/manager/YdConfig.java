// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): its global
// config, holding the app id, the debug switch and the current activity.
package com.yd.saas.ydsdk.manager;

import android.app.Activity;
import android.content.Context;

public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();
    private Context context;
    private String appId;
    private boolean debug;
    private Activity activity;

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String channel, boolean debug) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.debug = debug;
    }

    /** Keeps the activity that ads show over; the stand-in preloads nothing. */
    public void setActivityAndPreloadAd(Activity activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public Activity getActivity() {
        return activity;
    }
}
