package com.yd.mediatom;

import androidx.lifecycle.Lifecycle;

/**
 * Hands out the lifecycle of the activity currently attached to the plugin, null while none is.
 */
interface LifecycleProvider {
    Lifecycle getLifecycle();
}
