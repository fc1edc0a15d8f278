// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): its Consumer.
package com.yd.saas.common.util.feature;

public interface Consumer<T> {
    void accept(T t);
}
