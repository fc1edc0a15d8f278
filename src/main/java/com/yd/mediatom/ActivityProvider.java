package com.yd.mediatom;

import android.app.Activity;

/**
 * Hands out the activity currently attached to the plugin, null while none is.
 */
interface ActivityProvider {
    Activity getActivity();
}
