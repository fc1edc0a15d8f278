// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): the mark of an
// adapter: the advertiser it serves and its ad class.
package com.yd.saas.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Advertiser {
    Class<?> keyClass();

    int value();
}
