// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): a loaded splash ad.
package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {
    void onSpreadLoaded(SpreadAd spreadAd);

    interface SpreadAd {
        /** Shows the ad into the group. */
        void show(ViewGroup group);
    }
}
