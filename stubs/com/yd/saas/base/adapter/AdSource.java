// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): one source of ads
// that an adapter loads from: the advertiser's app id and slot, and its bid.
package com.yd.saas.base.adapter;

public class AdSource {
    public final String app_id;
    public final String tagid;
    public boolean isC2SBidAd;
    public int price;

    public AdSource(String appId, String tagid) {
        this.app_id = appId;
        this.tagid = tagid;
    }

    /** The stand-in serves the advertiser directly, not through its mediation. */
    public boolean isGromore() {
        return false;
    }
}
