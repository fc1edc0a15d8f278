// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): the settings of a
// rewarded video request that its adapter reads.
package com.yd.saas.base.base.builder;

public class InnerVideoBuilder {
    /** The stand-in asks for no express video. */
    public boolean isExpress() {
        return false;
    }
}
