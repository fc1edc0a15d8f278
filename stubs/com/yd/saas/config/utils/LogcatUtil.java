// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): its log, onto
// android.util.Log; debug lines only when YdConfig is in debug mode.
package com.yd.saas.config.utils;

import android.util.Log;

import com.yd.saas.ydsdk.manager.YdConfig;

public class LogcatUtil {
    public static void d(String tag, String message) {
        if (YdConfig.getInstance().isDebug()) Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
