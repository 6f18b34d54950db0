/*
 * Drives AdManager's static API under Robolectric with the AdMob, Facebook and Unity classes given
 * in this project. Each test acts as the networks and as the user by calling the listeners
 * AdManager hands them, and reaches those listeners through reflection. Every test starts from the
 * "ruth" settings written in setUp and a fresh init. It then checks what AdManager counts (daily
 * impressions and clicks per placement, and under the "naval" key "all"), which ad it shows, which
 * activity it starts for a result and which toasts it raises.
 */
package com.velsabex.balletpictures.dance.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private HostActivity activity;
    /**
     * The "ruth" preferences that init reads; tests edit them and then call newProcess or init to
     * see which values AdManager takes up.
     */
    private SharedPreferences settings;

    /** Reads a field, static when owner is a class, to reach what AdManager keeps or hands the network. */
    private static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field of that class, since owner.getClass() would give
        // Class itself; getDeclaredField finds only fields declared on that exact type, not
        // inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Field.get takes a null receiver for a static field.
        return field.get(owner instanceof Class ? null : owner);
    }

    /** Starts AdManager as in a new process, so that init reads "ruth" again. */
    private void newProcess() throws Exception {
        // Only facebookType is cleared; init reads "ruth" again when it is null, which
        // initReadsRuthOncePerProcess checks from the other side.
        Field facebookType = AdManager.class.getDeclaredField("facebookType");
        facebookType.setAccessible(true);
        facebookType.set(null, null);
        AdManager.init(activity);
    }

    /** The Unity network reports a placement ready to the listener it was handed. */
    @SuppressWarnings("unchecked")
    private static void unityReportsReady(String placementId) throws Exception {
        ((Set<String>) field(UnityAds.class, "ready")).add(placementId);
        ((IUnityAdsListener) field(UnityAds.class, "listener")).onUnityAdsReady(placementId);
    }

    /**
     * Reads the listener AdManager set on the AdMob interstitial held in static field adField, so
     * a test can fire clicks or failures as the network would.
     */
    private static AdListener adMobListener(String adField) throws Exception {
        return (AdListener) field(field(AdManager.class, adField), "listener");
    }

    /**
     * The same two-step reach for a Facebook interstitial field.
     */
    private static InterstitialAdListener facebookListener(String adField) throws Exception {
        return (InterstitialAdListener) field(field(AdManager.class, adField), "listener");
    }

    /**
     * A loaded ad here is used up by show, so reading false right after a load is how the tests
     * see that it was shown.
     */
    private static boolean adMobLoaded(String adField) throws Exception {
        return ((com.google.android.gms.ads.InterstitialAd) field(AdManager.class, adField)).isLoaded();
    }

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so it can start activities
        // for a result and show toasts.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        settings = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        // "insured" gives the request code 7 that delayedShowWaitsForTheCountdownResult expects.
        // "roof" begins with a space because the error code goes in front of it. "nadal",
        // "respond" and "jagadbandu" are texts the tests assert later.
        settings.edit().putString("amateur", "admob").putString("livesex", "facebook").putString("continuity", "unity")
                .putString("insured", "7").putString("roof", " failed").putString("naval", "all")
                .putString("nadal", "Ad in").putString("respond", "no network").putString("jagadbandu", "wrong screen")
                .putBoolean("phillips", true).commit();
        newProcess();
    }

    @Test
    public void initReadsRuthOncePerProcess() throws Exception {
        // Without "insured", the request code comes from "lions", so 42 is what the first init
        // must read.
        settings.edit().remove("insured").putString("lions", "42").putString("roof", " lost").commit();
        newProcess();
        // The second init finds facebookType already set, so this 43 is ignored, as the asserted
        // request code 42 shows.
        settings.edit().putString("lions", "43").commit();
        AdManager.init(activity);
        // Network names are matched regardless of case: "AdMob" here and "admob" elsewhere both
        // work.
        AdManager.setNetworkType("AdMob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        // A 2000 ms delay starts the countdown for a result instead of showing at once.
        AdManager.recordAndShow(activity, 2000, "menu");
        assertEquals(42, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Error code 3 followed by the " lost" text read at the first init gives "3 lost".
        adMobListener("adMobInterstitialAlt").onAdFailedToLoad(3);
        assertEquals("3 lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shouldShowAdCountsEveryCallAndSpacesTheAds() {
        // With these arguments only the third and sixth calls answer true. A false answer still
        // counts the call, so the pattern repeats every three calls.
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean answer : expected) {
            assertEquals(answer, AdManager.shouldShowAd(activity, "level", 2L, 3L, 5L));
        }
    }

    @Test
    public void shouldShowAdStopsAtTheClickLimit() throws Exception {
        AdManager.setNetworkType("admob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        assertTrue(AdManager.shouldShowAd(activity, "menu", 0L, 1L, 1L));
        // One click on menu's preloaded ad makes the same arguments answer false.
        adMobListener("adMobInterstitialAlt").onAdLeftApplication();
        assertFalse(AdManager.shouldShowAd(activity, "menu", 0L, 1L, 1L));
    }

    @Test
    public void clicksCountForThePlacementAndTheNavalKey() throws Exception {
        AdManager.setNetworkType("admob");
        // loadInterstitialAd keeps its ad in adMobInterstitial and loadAdWithPlacement keeps its
        // ad in the Alt fields; each click counts for its own placement.
        AdManager.loadInterstitialAd("unit", activity, 0L, "start");
        adMobListener("adMobInterstitial").onAdLeftApplication();
        assertEquals(1, AdManager.getDailyClicks(activity, "start"));
        AdManager.setNetworkType("facebook");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        facebookListener("facebookInterstitialAlt").onAdClicked(null);
        assertEquals(1, AdManager.getDailyClicks(activity, "menu"));
        // Both clicks also count under "all", the "naval" value from setUp, which gives 2.
        assertEquals(2, AdManager.getDailyClicks(activity, "all"));
    }

    @Test
    public void finishedUnityAdCountsForItsPlacementName() throws Exception {
        AdManager.setNetworkType("unity");
        // The part of the key after # is the placement name the network reports and shows, here
        // "reward".
        AdManager.loadAdWithPlacement("game#reward", activity, "bonus");
        unityReportsReady("reward");
        // With delay 0 the ready placement is shown at once and plays through to COMPLETED, which
        // counts as one click for "bonus".
        AdManager.recordAndShow(activity, 0, "bonus");
        assertEquals(1, AdManager.getDailyClicks(activity, "bonus"));
        IUnityAdsListener listener = (IUnityAdsListener) field(UnityAds.class, "listener");
        // SKIPPED adds no click, while ERROR below adds one, and both placements' clicks also
        // reach "all".
        listener.onUnityAdsFinish("reward", UnityAds.FinishState.SKIPPED);
        assertEquals(1, AdManager.getDailyClicks(activity, "bonus"));
        listener.onUnityAdsFinish("reward", UnityAds.FinishState.ERROR);
        assertEquals(2, AdManager.getDailyClicks(activity, "bonus"));
        assertEquals(2, AdManager.getDailyClicks(activity, "all"));
    }

    @Test
    public void loadInterstitialAdShowsEachNetworkOnceLoaded() throws Exception {
        AdManager.setNetworkType("AdMob");
        AdManager.loadInterstitialAd("unit", activity, 0L, "start");
        // Delay 0 shows the ad as soon as its load reports back; loading completes at once here,
        // so isLoaded is already false.
        assertFalse(adMobLoaded("adMobInterstitial"));
        assertEquals(1, AdManager.getDailyImpressions(activity, "start"));

        AdManager.setNetworkType("Facebook");
        AdManager.loadInterstitialAd("unit", activity, 0L, "start");
        assertFalse(((com.facebook.ads.InterstitialAd) field(AdManager.class, "facebookInterstitial")).isAdLoaded());

        AdManager.setNetworkType("Unity");
        AdManager.loadInterstitialAd("game#intro", activity, 0L, "start");
        assertEquals(0, AdManager.getDailyClicks(activity, "start"));
        // Nothing is shown or counted until the network reports ready. AdManager then shows the
        // placement at once, which takes it out of the ready set, and its COMPLETED finish counts
        // one click.
        unityReportsReady("intro");
        assertFalse(UnityAds.isReady("intro"));
        assertEquals(1, AdManager.getDailyClicks(activity, "start"));
    }

    @Test
    public void anOddUnityKeyOrAnUnknownNetworkToasts() {
        AdManager.setNetworkType("unity");
        // A Unity key without # raises one toast.
        AdManager.loadInterstitialAd("game-intro", activity, 0L, "start");
        assertEquals(1, ShadowToast.shownToastCount());
        AdManager.setNetworkType("other");
        // An unknown network name toasts the "respond" text.
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadAdWithPlacementPreloadsEachNetworkWithoutShowing() throws Exception {
        for (String network : new String[] {"admob", "facebook"}) {
            AdManager.setNetworkType(network);
            AdManager.loadAdWithPlacement("unit", activity, "menu");
            // isAdReady is true right after a preload because these loads finish at once.
            assertTrue(network, AdManager.isAdReady(activity));
        }
        AdManager.setNetworkType("unity");
        AdManager.loadAdWithPlacement("game#pause", activity, "menu");
        unityReportsReady("pause");
        assertTrue(AdManager.isAdReady(activity));
        // Preloading alone records no impression.
        assertEquals(0, AdManager.getDailyImpressions(activity, "menu"));
    }

    @Test
    public void isAdReadyOnlyForThePreloadingClassOnceLoaded() throws Exception {
        AdManager.setNetworkType("unity");
        AdManager.loadAdWithPlacement("game#level", activity, "menu");
        assertFalse(AdManager.isAdReady(activity));
        unityReportsReady("level");
        // A new instance of the preloading class counts as ready; another activity class does not.
        assertTrue(AdManager.isAdReady(Robolectric.buildActivity(HostActivity.class).setup().get()));
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(HostActivity.Other.class).setup().get()));
    }

    @Test
    public void recordAndShowCountsTheImpressionAndShowsNow() throws Exception {
        AdManager.setNetworkType("admob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        // Delay 0 shows the ad at once and counts one impression for the placement and one under
        // "all".
        AdManager.recordAndShow(activity, 0, "menu");
        assertFalse(adMobLoaded("adMobInterstitialAlt"));
        assertEquals(1, AdManager.getDailyImpressions(activity, "menu"));
        assertEquals(1, AdManager.getDailyImpressions(activity, "all"));
    }

    @Test
    public void recordAndShowFromAnotherActivityClassOnlyToasts() throws Exception {
        AdManager.setNetworkType("admob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        Activity other = Robolectric.buildActivity(HostActivity.Other.class).setup().get();
        // From an activity class other than the one that preloaded, only the "jagadbandu" toast
        // appears; the ad stays loaded and nothing is counted.
        AdManager.recordAndShow(other, 0, "menu");
        assertEquals("wrong screen", ShadowToast.getTextOfLatestToast());
        assertTrue(adMobLoaded("adMobInterstitialAlt"));
        assertEquals(0, AdManager.getDailyImpressions(activity, "menu"));
    }

    @Test
    public void showAdNowShowsTheLoadedAdNowOrAfterTheCountdown() throws Exception {
        AdManager.setNetworkType("admob");
        // A 3000 ms delay starts the countdown with "merck" 3000 and leaves the ad loaded.
        AdManager.loadInterstitialAd("unit", activity, 3000L, "start");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000L, started.intent.getLongExtra("merck", 0));
        assertTrue(adMobLoaded("adMobInterstitial"));
        // showAdNow skips the countdown and counts the impression under the placement it is given,
        // "level", not under the "start" used to load.
        AdManager.showAdNow(activity, 0, "level");
        assertFalse(adMobLoaded("adMobInterstitial"));
        assertEquals(1, AdManager.getDailyImpressions(activity, "level"));
    }

    @Test
    public void delayedShowWaitsForTheCountdownResult() throws Exception {
        AdManager.setNetworkType("admob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        AdManager.recordAndShow(activity, 3000, "menu");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(counter.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Ad in", started.intent.getStringExtra("nadal"));
        // The request code is the "insured" value, 7, from setUp.
        assertEquals(7, started.requestCode);

        // Running the countdown from the started intent for its full 3000 ms leaves RESULT_OK as
        // its result.
        counter screen = Robolectric.buildActivity(counter.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Neither a canceled result with code 7 nor an OK result with another code shows the ad.
        AdManager.onAdActivityResult(7, Activity.RESULT_CANCELED, null);
        AdManager.onAdActivityResult(8, Activity.RESULT_OK, null);
        assertTrue(adMobLoaded("adMobInterstitialAlt"));
        // Delivering the countdown's own result reaches onAdActivityResult through HostActivity
        // with code 7 and RESULT_OK, and only then is the ad shown.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        assertFalse(adMobLoaded("adMobInterstitialAlt"));
    }

    @Test
    public void destroyAdsReleasesTheNetworksAds() throws Exception {
        AdManager.setNetworkType("admob");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        // For AdMob the test expects the static field cleared; for Facebook it expects the ad to
        // be no longer ready.
        AdManager.destroyAds(activity);
        assertNull(AdManager.adMobInterstitialAlt);
        AdManager.setNetworkType("facebook");
        AdManager.loadAdWithPlacement("unit", activity, "menu");
        AdManager.destroyAds(activity);
        assertFalse(AdManager.isAdReady(activity));
    }
}
