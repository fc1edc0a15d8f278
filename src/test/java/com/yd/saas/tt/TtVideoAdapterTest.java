/*
 * Unit tests of TtVideoAdapter on its own, with no plugin or channel. Any TTAdNative built during
 * load is a Mockito mock, so nothing is fetched; load() captures the RewardVideoAdListener the
 * adapter hands to that loader, and tests then call onRewardVideoAdLoad by hand with mocked ads.
 * Failures are read from the mocked AdViewVideoListener as a captured YdError and matched on the
 * error code in its string form. The tests cover the app id check, the express slot size, the bid
 * price, the thread show runs on and what destroy keeps.
 */
package com.yd.saas.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.saas.base.adapter.AdSource;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TtVideoAdapterTest {

    /**
     * A field initialiser, so JUnit's new instance per test gives every test its own activity and
     * listener.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdViewVideoListener listener = mock(AdViewVideoListener.class);

    /** Loads through the adapter and hands back TT's load listener, TT's loader being a mock. */
    private TTAdNative.RewardVideoAdListener load(TtVideoAdapter adapter, AdSource source, InnerVideoBuilder builder) {
        // Closing the scope on return ends the construction mock; the captured listener stays
        // usable afterwards.
        try (MockedConstruction<TTAdNative> loaders = mockConstruction(TTAdNative.class)) {
            adapter.load(activity, source, builder, listener);
            ArgumentCaptor<TTAdNative.RewardVideoAdListener> captor = ArgumentCaptor.forClass(TTAdNative.RewardVideoAdListener.class);
            // The adapter must build a loader and call loadRewardVideoAd during load, or get(0) or
            // the verify fails.
            verify(loaders.constructed().get(0)).loadRewardVideoAd(any(), captor.capture());
            return captor.getValue();
        }
    }

    private String failure() {
        ArgumentCaptor<YdError> error = ArgumentCaptor.forClass(YdError.class);
        // verify checks for exactly one onAdFailed call, so a second failure on the same listener
        // fails the test.
        verify(listener).onAdFailed(error.capture());
        return error.getValue().toString();
    }

    @Test
    public void noAppIdFailsWith20412AndLoadsNothing() {
        try (MockedConstruction<TTAdNative> loaders = mockConstruction(TTAdNative.class)) {
            new TtVideoAdapter().load(activity, new AdSource(null, "slot"), new InnerVideoBuilder(), listener);
            assertTrue(failure().contains("20412"));
            // No loader was built, so the adapter fails before asking TT for anything.
            assertEquals(0, loaders.constructed().size());
        }
    }

    @Test
    public void expressSlotAsksForTheScreenInDp() {
        InnerVideoBuilder express = new InnerVideoBuilder() {
            @Override
            public boolean isExpress() {
                return true;
            }
        };
        // The expected size is the screen in dp, rounded: for example 1080 px wide at density 2.5
        // gives 432 dp.
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        // RETURNS_SELF lets the chained setters return the mocked builder; build() returns an
        // AdSlot, not a builder, so it gives null, which the mocked loader accepts.
        try (MockedConstruction<AdSlot.Builder> slots = mockConstruction(AdSlot.Builder.class, withSettings().defaultAnswer(RETURNS_SELF))) {
            load(new TtVideoAdapter(), new AdSource("app", "slot"), express);
            verify(slots.constructed().get(0)).setExpressViewAcceptedSize(
                    Math.round(screen.widthPixels / screen.density), Math.round(screen.heightPixels / screen.density));

            load(new TtVideoAdapter(), new AdSource("app", "slot"), new InnerVideoBuilder());
            // The second builder belongs to the non-express load, which must not set any size.
            verify(slots.constructed().get(1), never()).setExpressViewAcceptedSize(anyFloat(), anyFloat());
        }
    }

    /** The price that a client-side bid source gets for the ad. */
    private int price(TTRewardVideoAd ad, boolean mediation) {
        // Overriding isGromore takes the adapter down the mediation price path.
        AdSource source = mediation ? new AdSource("app", "slot") {
            @Override
            public boolean isGromore() {
                return true;
            }
        } : new AdSource("app", "slot");
        source.isC2SBidAd = true;
        // -1 marks the price as not yet written, so a test can tell whether the adapter set it.
        source.price = -1;
        load(new TtVideoAdapter(), source, new InnerVideoBuilder()).onRewardVideoAdLoad(ad);
        return source.price;
    }

    private static TTRewardVideoAd mediated(String bestEcpm, String... cached) {
        // Deep stubs let the chain getMediationManager().getBestEcpm().getEcpm() be stubbed in one
        // when().
        TTRewardVideoAd ad = mock(TTRewardVideoAd.class, RETURNS_DEEP_STUBS);
        when(ad.getMediationManager().getBestEcpm().getEcpm()).thenReturn(bestEcpm);
        List<TTRewardVideoAd.EcpmInfo> cache = new ArrayList<>();
        // EcpmInfo has one method, so a lambda returning the fixed string serves as an entry.
        for (String price : cached) cache.add(() -> price);
        when(ad.getMediationManager().getCacheList()).thenReturn(cache);
        return ad;
    }

    @Test
    public void bidPriceFollowsTheSource() {
        TTRewardVideoAd direct = mock(TTRewardVideoAd.class);
        when(direct.getMediaExtraInfo()).thenReturn(Map.of("price", 150));
        assertEquals(150, price(direct, false));

        // As asserted: a usable best eCPM "123.9" gives 123; an empty one falls back to the cache
        // ("50.5", "80" give 80), as does a negative one ("-5" with "60" gives 60); a mock with
        // nothing stubbed, whose manager is null, gives 0.
        assertEquals(123, price(mediated("123.9", "80"), true));
        assertEquals(80, price(mediated("", "50.5", "80"), true));
        assertEquals(60, price(mediated("-5", "60"), true));
        assertEquals(0, price(mock(TTRewardVideoAd.class), true));

        AdSource noBid = new AdSource("app", "slot");
        noBid.price = 7;
        // A source that is not a client-side bid keeps its price, here 7.
        load(new TtVideoAdapter(), noBid, new InnerVideoBuilder()).onRewardVideoAdLoad(direct);
        assertEquals(7, noBid.price);
    }

    @Test
    public void showWithoutAnAdFailsWith20404() {
        TtVideoAdapter adapter = new TtVideoAdapter();
        load(adapter, new AdSource("app", "slot"), new InnerVideoBuilder());
        // The loader answered nothing, so there is no ad to show, which fails with 20404.
        adapter.show();
        assertTrue(failure().contains("20404"));
    }

    @Test
    public void showFromAnotherThreadRunsOnTheMainThread() throws Exception {
        TtVideoAdapter adapter = new TtVideoAdapter();
        TTRewardVideoAd ad = mock(TTRewardVideoAd.class);
        load(adapter, new AdSource("app", "slot"), new InnerVideoBuilder()).onRewardVideoAdLoad(ad);
        Thread[] showOn = new Thread[1];
        // Records the thread on which the ad's show actually runs.
        doAnswer(call -> showOn[0] = Thread.currentThread()).when(ad).showRewardVideoAd(activity);

        Thread other = new Thread(adapter::show);
        other.start();
        other.join();
        // show on another thread only posts the work; nothing reaches the ad until the main looper
        // runs.
        verify(ad, never()).showRewardVideoAd(any());
        shadowOf(Looper.getMainLooper()).idle();
        verify(ad).showRewardVideoAd(activity);
        assertEquals(Looper.getMainLooper().getThread(), showOn[0]);
    }

    @Test
    public void destroyDropsTheAdUnlessCached() {
        TTRewardVideoAd ad = mock(TTRewardVideoAd.class);
        // isCache true makes destroy keep the loaded ad, so a later show still reaches it.
        TtVideoAdapter cached = new TtVideoAdapter() {
            @Override
            protected boolean isCache() {
                return true;
            }
        };
        load(cached, new AdSource("app", "slot"), new InnerVideoBuilder()).onRewardVideoAdLoad(ad);
        cached.destroy();
        cached.show();
        verify(ad).showRewardVideoAd(activity);

        TtVideoAdapter plain = new TtVideoAdapter();
        load(plain, new AdSource("app", "slot"), new InnerVideoBuilder()).onRewardVideoAdLoad(ad);
        plain.destroy();
        // Without the cache, destroy drops the ad, and show fails with 20404 as if nothing had
        // loaded.
        plain.show();
        assertTrue(failure().contains("20404"));
    }
}
