// Stand-in for the ad SDK (com.yd.saas, an ad service that no registry here serves): an adapter told
// how its bid ended.
package com.yd.saas.base.bidding;

public interface BiddingResult {
    void biddingResult(boolean winBidding, int bidPrice, int lossReason, int winnerPrice);
}
