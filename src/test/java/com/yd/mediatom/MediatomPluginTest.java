/*
 * Tests of the plugin as the Flutter app sees it, through MediatomExample.Dart, with a new
 * activity, engine and plugin for each test. A test first creates the ad_view platform view, whose
 * creation args carry the app id and debug flag, then sends channel calls with a placeId and an
 * action and checks both the reply string and the events the plugin sent back. events() drains
 * dart.received, so each assertion sees only the events since the previous look. Ads are clicked
 * by finding the view that shows a given text, and the controller pauses and resumes the activity
 * when a test needs the lifecycle.
 */
package com.yd.mediatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediatomPluginTest {

    /**
     * Kept, not only its activity, so a test can pause and resume the activity later.
     */
    private ActivityController<Activity> controller;
    private MediatomExample.Dart dart;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        // Dart adds the plugin and attaches this activity; channelRejectsWhatItCannotServe shows
        // that loads fail once the activity is detached.
        dart = new MediatomExample.Dart(controller.get());
    }

    private FrameLayout createView(Map<String, Object> creationArgs) {
        // Every view gets id 0, so each test creates at most one view.
        PlatformView view = dart.engine.createPlatformView("ad_view", 0, creationArgs);
        return (FrameLayout) view.getView();
    }

    private FrameLayout createView() {
        // These creation args alone are enough for loads to work
        // (startRegistersTheViewAndInitialisesTheSdk), while args() with no app id makes every
        // load fail (failedLoadsReportTheErrorAndDropTheEntry).
        return createView(args("appId", "app-1", "debug", true));
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Takes alternating key and value; an odd count throws ArrayIndexOutOfBoundsException, and
        // a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private String call(String method, String placeId, String action) {
        return dart.call(method, args("placeId", placeId, "action", action));
    }

    /** The events sent back to Dart since the last look, as "type event". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        // call.argument reads a key of the map the plugin sent; a call without "event" gives "type
        // null".
        for (MethodCall call : dart.received) events.add(call.method + " " + call.argument("event"));
        dart.received.clear();
        return events;
    }

    /** Clicks the view under root that shows the text. */
    private static void click(View root, String text) {
        // The first match in a depth-first walk is clicked, so two views with the same text under
        // root would make the later one unreachable.
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        assertTrue(view.performClick());
    }

    private static View find(View root, String text) {
        // getText returns a CharSequence that need not be a String, hence contentEquals rather
        // than equals.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        // Null when no dialog was created, which fails this line with a NullPointerException
        // rather than an assertion message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void startRegistersTheViewAndInitialisesTheSdk() {
        createView();
        // The ready event is already there because dart.call idles the main looper before it
        // returns.
        assertEquals("success: load Interstitial is finish", call("interstitial", "i1", "load"));
        assertEquals(List.of("interstitial ready"), events());
    }

    @Test
    public void initOnTheChannelInitialisesTheSdk() {
        createView(args("debug", false));
        // The view was created with no app id, so only this init call gives the SDK one.
        assertEquals("success: init finish", dart.call("init", args("appId", "app-2")));
        call("interstitial", "i1", "load");
        assertEquals(List.of("interstitial ready"), events());
    }

    @Test
    public void splashLoadsShowsAndCloses() throws Exception {
        createView();
        File logo = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("success: load splash is finish", dart.call("splash",
                args("placeId", "s1", "action", "load", "logo", "file://" + logo.getAbsolutePath())));
        assertEquals(List.of("splash ready"), events());
        assertEquals("success: true", call("splash", "s1", "ready"));

        assertEquals("success: showSplash is finish", call("splash", "s1", "show"));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof SplashDailog);
        // android.R.id.content is the frame holding the content view, so its child 0 is
        // SplashDailog's vertical layout: child 0 the ad container, child 1 the logo.
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        assertNotNull(find(layout, "Ad s1"));
        ViewGroup content = (ViewGroup) layout.getChildAt(0);
        // A non-null drawable shows that the logo file was decoded, not merely that its ImageView
        // exists.
        assertNotNull(((ImageView) content.getChildAt(1)).getDrawable());
        click(layout, "Ad s1");
        assertEquals(List.of("splash show", "splash click"), events());

        // Skip comes from the splash ad's own view; pressing it dismisses the dialog and drops the
        // ad, so ready turns false.
        click(layout, "Skip");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("splash closed"), events());
        assertEquals("success: false", call("splash", "s1", "ready"));
    }

    @Test
    public void bannerFillsTheViewAndLoadsAgainAfterClose() {
        FrameLayout container = createView();
        assertEquals("success: load banner is finish", call("banner", "b1", "load"));
        assertEquals(1, container.getChildCount());
        click(container, "Ad b1");
        assertEquals(List.of("banner show", "banner click"), events());

        click(container, "Close");
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("banner closed"), events());
        // A second load after close reports only show, no ready, and puts exactly one ad back into
        // the view.
        assertEquals("success: load banner is finish", call("banner", "b1", "load"));
        assertEquals(List.of("banner show"), events());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialShowsInADialog() {
        createView();
        call("interstitial", "i1", "load");
        assertEquals(List.of("interstitial ready"), events());
        assertEquals("success: show Interstitial is finish", call("interstitial", "i1", "show"));
        Dialog dialog = latestDialog();
        click(dialog.getWindow().getDecorView(), "Ad i1");
        click(dialog.getWindow().getDecorView(), "Close");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("interstitial show", "interstitial click", "interstitial closed"), events());
        assertEquals("success: false", call("interstitial", "i1", "ready"));
    }

    @Test
    public void templateShowsInTheViewAndIsDroppedOnClose() {
        FrameLayout container = createView();
        assertEquals("success: load ydTemplate is finish", call("template", "t1", "load"));
        assertEquals(1, container.getChildCount());
        // The template reports show twice on one load, as asserted here.
        assertEquals(List.of("template show", "template show"), events());
        click(container, "Close");
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("template closed"), events());
        assertEquals("success: false", call("template", "t1", "ready"));
    }

    @Test
    public void rewardedVideoPlaysThroughTheTtAdapter() {
        createView();
        // The rewarded video goes through TtVideoAdapter and the stubbed TT loader, so its
        // placeholder video is what appears.
        assertEquals("success: load RewardVideo is finish", call("reward", "r1", "load"));
        assertEquals(List.of("reward ready"), events());
        assertEquals("success: true", call("reward", "r1", "ready"));

        assertEquals("success: show RewardVideo is finish", call("reward", "r1", "show"));
        // Completion and reward arrive within the show call because the stub posts them to the
        // main looper, which dart.call idles; ready is false at once, while the dialog still
        // shows.
        assertEquals(List.of("reward show", "reward completed", "reward reward"), events());
        assertEquals("success: false", call("reward", "r1", "ready"));
        Dialog dialog = latestDialog();
        click(dialog.getWindow().getDecorView(), "Video r1");
        click(dialog.getWindow().getDecorView(), "Close");
        assertFalse(dialog.isShowing());
        assertEquals(List.of("reward click", "reward closed"), events());
    }

    @Test
    public void aRepeatLoadAnswersAsTheFirst() {
        createView();
        for (String type : List.of("splash", "banner", "interstitial", "template", "reward")) {
            // type is only the assertion message; the check is that two loads in a row give the
            // same reply.
            assertEquals(type, call(type, type, "load"), call(type, type, "load"));
        }
    }

    @Test
    public void channelRejectsWhatItCannotServe() {
        createView();
        // A missing action, an empty action and an unknown method ("video") all answer not
        // implemented.
        assertEquals("not implemented", dart.call("banner", args("placeId", "b1")));
        assertEquals("not implemented", call("banner", "b1", ""));
        assertEquals("not implemented", call("video", "v1", "load"));
        for (String type : List.of("splash", "banner", "interstitial", "template", "reward")) {
            // Showing a place that was never loaded answers with an error, whatever the ad type.
            assertTrue(type, call(type, "none", "show").startsWith("error: "));
        }

        // With no activity attached, every load answers with an error and sends no event, as the
        // check below confirms.
        dart.engine.detachFromActivity();
        for (String type : List.of("splash", "banner", "interstitial", "template", "reward")) {
            assertTrue(type, call(type, "p1", "load").startsWith("error: "));
        }
        assertEquals(List.of(), events());
    }

    @Test
    public void failedLoadsReportTheErrorAndDropTheEntry() {
        // No app id in the creation args, so every load fails.
        createView(args());
        for (String type : List.of("splash", "banner", "interstitial", "template", "reward")) {
            call(type, "p1", "load");
            // get(0) relies on failed being the first event the load sends.
            MethodCall failed = dart.received.get(0);
            assertEquals(type, "failed", failed.argument("event"));
            assertFalse(type, ((String) failed.argument("errMsg")).isEmpty());
            // Only the reward path goes through TtVideoAdapter, whose missing-app-id failure
            // carries 20412 (see TtVideoAdapterTest).
            if (type.equals("reward")) assertTrue(failed.<String>argument("errMsg").contains("20412"));
            dart.received.clear();
            // A failed load leaves nothing behind, so the place does not count as ready.
            assertEquals(type, "success: false", call(type, "p1", "ready"));
        }

        dart.call("init", args("appId", "app-1"));
        for (String type : List.of("splash", "banner", "interstitial", "template", "reward")) {
            // After init with an app id, an empty placeId still fails, with exactly one failed
            // event per type.
            call(type, "", "load");
            assertEquals(List.of(type + " failed"), events());
        }
    }

    @Test
    public void splashClosedWhilePausedClosesOnResume() {
        createView();
        call("splash", "s1", "load");
        call("splash", "s1", "show");
        Dialog dialog = latestDialog();
        events();

        // While paused, Skip neither dismisses the splash nor sends closed; both happen on resume.
        controller.pause();
        click(dialog.findViewById(android.R.id.content), "Skip");
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), events());

        controller.resume();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("splash closed"), events());
    }
}
