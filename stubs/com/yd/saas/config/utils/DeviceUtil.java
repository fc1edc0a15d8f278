// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): the screen's
// size and the activity that ads show over.
package com.yd.saas.config.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.yd.saas.ydsdk.manager.YdConfig;

public class DeviceUtil {
    public static int px2dip(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getMobileWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getMobileHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Activity getTopActivity() {
        return YdConfig.getInstance().getActivity();
    }
}
