// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): an ad that hands
// out its material.
package com.yd.saas.base.interfaces;

public interface AdMaterial {
    AdMaterialData getAdMaterialData();

    class AdMaterialData {
    }
}
