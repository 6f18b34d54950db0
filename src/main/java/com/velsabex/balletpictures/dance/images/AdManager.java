/*
 * Loads, counts and shows full-screen interstitial ads from one of three networks: AdMob, Facebook
 * Audience Network or Unity Ads. The network is chosen by comparing networkType with type names
 * that init reads from the "ruth" preferences. loadInterstitialAd fills the primary objects and
 * shows each ad as soon as it loads, while loadAdWithPlacement fills the Alt objects for a later
 * isAdReady check and recordAndShow call. Both show routes record a daily impression, may first
 * run the counter activity as a delay, and end in displayAd, which picks primary or Alt objects by
 * the showImmediately flag. All state is static and shared, so the last load or show call decides
 * which activity, placement and ad object the next step uses.
 */
package com.velsabex.balletpictures.dance.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Activity passed to the most recent load call; isAdReady and recordAndShow compare its class
     * name with the caller's, and displayAd shows Unity ads on it.
     */
    private static Activity activity;
    /**
     * Activity from the last recordAndShow call, which starts the counter activity from it.
     */
    private static Activity currentActivity;
    /**
     * Same object as activity, kept as a Context for toasts in the load listeners and for
     * showAdNow's counter intent.
     */
    private static Context activityContext;
    /**
     * Application context, set only by recordAndShow; isAdReady and displayAd raise their toasts
     * with it.
     */
    private static Context appContext;
    /**
     * Reassigned from the "ruth" file on almost every call and after each counter write; the
     * listeners and displayAd read whichever instance was stored last.
     */
    private static SharedPreferences prefs;

    /**
     * Lowercased name from setNetworkType, compared with equals against facebookType, adMobType
     * and unityNetwork, so a stored type name with upper-case letters never matches. While it is
     * null, the load methods, isAdReady and displayAd throw inside their try blocks and end in
     * their catch.
     */
    private static String networkType;
    /**
     * Primary AdMob ad, built by loadInterstitialAd and shown by displayAd when showImmediately is
     * true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * AdMob ad preloaded by loadAdWithPlacement; isAdReady reports its isLoaded state and
     * displayAd shows it when showImmediately is false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt;
    /**
     * Primary Facebook ad, shown straight from its own onAdLoaded callback.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Facebook ad preloaded by loadAdWithPlacement and checked by isAdReady.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    /**
     * Built fresh by each AdMob load in either path.
     */
    private static com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Unity game and placement ids split from the primary path's ad key; the Alt pair below comes
     * from loadAdWithPlacement's key.
     */
    public static String unityGameId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementId = "";
    public static String unityPlacementIdAlt = "";
    /**
     * True after showAdNow and false after recordAndShow. displayAd reads it to choose primary
     * over Alt objects, so a counter result is handled for whichever of the two ran last.
     */
    private static boolean showImmediately;
    /**
     * Text from pref "roof", appended to AdMob error codes and to logged messages.
     */
    private static String errorSuffix;
    public static String placement; // placement of the last loadInterstitialAd call
    public static String lastPlacement; // placement of the last load call of either kind
    /**
     * Placement from the last loadAdWithPlacement call; its listeners count clicks under it.
     */
    public static String placementName;
    /**
     * Placement passed to the last recordAndShow or showAdNow call.
     */
    public static String adKey;
    /**
     * Network type names loaded by init. facebookType stays null until init runs, which is how
     * init detects its first call.
     */
    private static String facebookType;
    private static String adMobType;
    private static String unityNetwork;
    /**
     * Removed from java.sql.Date's yyyy-mm-dd text to give the eight-digit yyyymmdd part of every
     * daily key.
     */
    private static String dateSeparator;
    /**
     * Number of load calls since init reset it to 0.
     */
    private static int loadCount;

    /**
     * Default for every string pref read and the replacement text for dateSeparator; null until
     * init runs.
     */
    private static String emptyString;
    /**
     * Request code for the counter activity, parsed from pref "insured", or from pref "lions" when
     * "insured" is absent; onAdActivityResult ignores results carrying any other code.
     */
    private static int requestCode;
    private static String requestCodeFallback;

    /**
     * Must run before any load, show or isAdReady call; a null name throws here.
     */
    static public void setNetworkType(String name) {
        networkType = name.toLowerCase();
    }
    /**
     * Loads the shared settings only on the first call, because getString returns the default
     * instead of null for an absent key, so facebookType is non-null afterwards. Integer.parseInt
     * throws an uncaught NumberFormatException when neither "insured" nor "lions" holds an
     * integer. The daily-key methods need dateSeparator and emptyString from here; without init,
     * String.replace gets null and throws.
     */
    static public void init(Activity activity) {
        if (facebookType == null){
            prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("roof", emptyString);
            requestCodeFallback = prefs.getString("lions", emptyString);
            facebookType = prefs.getString("livesex", emptyString);
            adMobType = prefs.getString("amateur", emptyString);
            unityNetwork = prefs.getString("continuity", emptyString);
            requestCode = Integer.parseInt(prefs.getString("insured", requestCodeFallback));
            dateSeparator = "-";
        }
    }


    /**
     * Reads today's impression count for a placement, stored by recordAndShow and showAdNow under
     * "sammy" + yyyymmdd + placement, or 0 when nothing was recorded today. Each day uses a new
     * key, so counts start over at the date change without any cleanup, and older keys stay in the
     * file.
     */
    static public long getDailyImpressions(Activity activity, String placement){
        String key = "sammy" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Reads today's click count under "recycling" + yyyymmdd + placement, as written by the
     * network listeners; shouldShowAd compares it with its limit.
     */
    static public long getDailyClicks(Activity activity, String placement){
        String key = "recycling" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Counts one call for this placement and decides whether to show an ad. The counter under
     * "waco"+placement is saved before the decision, so every call counts, shown or not. With
     * startAt 2 and every 3, calls 1 and 2 return false, call 3 returns true (sinceStart 0),
     * calls 4 and 5 return false, and call 6 returns true. A null argument throws on unboxing,
     * and every of 0 throws ArithmeticException from the modulo.
     */
    static public Boolean shouldShowAd(Activity activity, String placement, Long startAt, Long every, Long limit){
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "waco" + placement;
        Long calls = prefs.getLong(key, 0) + 1;
        editor.putLong(key, calls);
        editor.apply();
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        // clicks is today's click count for the placement, so a limit of 0 or less blocks
        // every ad.
        Long clicks = getDailyClicks(activity, placement);
        Long sinceStart = calls - startAt - 1;
        return (calls > startAt) && (sinceStart % every == 0) && (clicks < limit);
    }

    /**
     * Loads one interstitial on the current network into the primary objects and shows it as soon
     * as it is ready. AdMob goes through showAdNow with the given delay, while Facebook and Unity
     * call their own show directly, bypassing showAdNow. Errors thrown during setup are caught,
     * printed and toasted when pref "phillips" is true.
     */
    static public void loadInterstitialAd(final String adKey, final Activity activity, final Long delay, final String placement) {
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        try {
            // The listeners below and isAdReady read these statics later, so a second load before
            // the first finishes moves click counting to the new placement.
            AdManager.activity = activity;
            activityContext = activity;
            AdManager.placement = placement;
            lastPlacement = placement;
            // isAdReady only needs loadCount to be non-zero.
            loadCount++;

            // Only the first matching branch runs; a networkType matching none of them leaves
            // loadCount raised and loads nothing.
            if(networkType.equals(adMobType)){
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder()
                        .build();

                adMobInterstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        // destroyAds sets this field to null, so a load that completes after it
                        // shows nothing.
                        if(adMobInterstitial != null){
                            showAdNow(AdManager.activity, delay, placement);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // Pref "phillips" gates every toast in this class and is also passed to
                        // Unity as its test-mode flag.
                        if(prefs.getBoolean("phillips", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                        // Leaving the app counts as a click. Today's count rises once under this
                        // placement's key and once under the key built from pref "naval", which
                        // every placement shares; an absent key starts from 0, so the first click
                        // stores 1.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "recycling"+date.replace(dateSeparator, emptyString)+AdManager.placement;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                        editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                adMobInterstitial.loadAd(adRequest);
            }
            else if (networkType.equals(facebookType)){
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("phillips", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(facebookInterstitial != null){
                            // Shown directly on load, with no delay and no daily impression
                            // record.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "recycling"+date.replace(dateSeparator, emptyString)+AdManager.placement;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                        editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();
            }
            else if (networkType.equals(unityNetwork)){
                // The Unity key joins game id and placement id with "#": "1234#video" gives game
                // "1234" and placement "video". Any other number of parts leaves both ids empty
                // and only toasts pref "respond".
                final String[] ids =adKey.split("#");

                unityGameId = "";
                unityPlacementId = "";
                if (ids.length == 2){
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];

                    // initialize runs only while the placement is not ready yet; when it already
                    // is, this call just updates the ids and registers no listener.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(AdManager.activity, unityGameId,
                                new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                        // The listener hears about every placement of the game, so
                                        // only the placement from this key is shown.
                                        if (placementId.equals(unityPlacementId)) {
                                            UnityAds.show(AdManager.activity, unityPlacementId);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                        // Completed and errored plays both raise the daily counts
                                        // that getDailyClicks reads; a skipped play leaves them
                                        // unchanged.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = new Date(System.currentTimeMillis()).toString();
                                            String key = "recycling" + date.replace(dateSeparator, emptyString) + AdManager.placement;
                                            editor.putLong(key, 1 + prefs.getLong(key, 0));

                                            String placementKey = "recycling" + date.replace(dateSeparator, emptyString) + prefs.getString("naval", emptyString);
                                            editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                                            editor.apply();
                                            prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = new Date(System.currentTimeMillis()).toString();
                                            String key = "recycling" + date.replace(dateSeparator, emptyString) + AdManager.placement;
                                            editor.putLong(key, 1 + prefs.getLong(key, 0));
                                            String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                                            editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                                            editor.apply();
                                            prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                        System.out.println(message);
                                        if(prefs.getBoolean("phillips", false)) {
                                            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                , prefs.getBoolean("phillips", false));
                    }
                }
                else{
                    if(prefs.getBoolean("phillips", false)) {
                        Toast.makeText(AdManager.activityContext, prefs.getString("respond", emptyString), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
        catch(Exception e){
            System.out.println(e.getMessage());
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial into the Alt objects without showing it; the caller then checks
     * isAdReady and calls recordAndShow, whose displayAd picks these objects. Clicks are counted
     * under placementName rather than placement, so the two paths keep separate daily counts.
     * Unlike the primary path, a network name matching none of the three types ends in a toast of
     * pref "respond".
     */
    static public void loadAdWithPlacement(final String adKey, final Activity activity, final String placementName) {
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        try {
                AdManager.activity = activity;
                activityContext = activity;
                AdManager.placementName = placementName;
                lastPlacement = placementName;
                loadCount++;

            if(networkType.equals(adMobType)){
                adMobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitialAlt.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder()
                        .build();

                adMobInterstitialAlt.setAdListener(new AdListener(){
                    // Nothing happens on load; readiness is polled through isAdReady instead.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("crafts", errorCode + errorSuffix);
                        if(prefs.getBoolean("phillips", false)) {
                            Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "recycling"+date.replace(dateSeparator, emptyString)+AdManager.placementName;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                        editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                adMobInterstitialAlt.loadAd(adRequest);
            }
            else if (networkType.equals(facebookType)){
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, adKey);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("crafts", adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("phillips", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "recycling"+date.replace(dateSeparator, emptyString)+AdManager.placementName;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                        editor.putLong(placementKey, 1+prefs.getLong(placementKey, 0));
                        editor.apply();
                        prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookInterstitialAlt.loadAd();

            }
            else if(networkType.equals(unityNetwork)){
                final String[] ids =adKey.split("#");

                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                // Same "game#placement" split as the primary path, stored in the Alt ids that
                // isAdReady and displayAd use.
                if (ids.length == 2){
                    unityGameIdAlt = ids[0];
                    unityPlacementIdAlt = ids[1];

                    if(!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(AdManager.activity, unityGameIdAlt,
                                new IUnityAdsListener() {
                                    // Ready events are ignored; isAdReady asks UnityAds.isReady
                                    // directly.
                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = new Date(System.currentTimeMillis()).toString();
                                            String key = "recycling" + date.replace(dateSeparator, emptyString) + AdManager.placementName;
                                            editor.putLong(key, 1 + prefs.getLong(key, 0));

                                            String placementKey = "recycling" + date.replace(dateSeparator, emptyString) + prefs.getString("naval", emptyString);
                                            editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                                            editor.apply();
                                            prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = new Date(System.currentTimeMillis()).toString();
                                            String key = "recycling" + date.replace(dateSeparator, emptyString) + AdManager.placementName;
                                            editor.putLong(key, 1 + prefs.getLong(key, 0));
                                            String placementKey = "recycling"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
                                            editor.putLong(placementKey, 1 + prefs.getLong(placementKey, 0));
                                            editor.apply();

                                            prefs = AdManager.activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                        System.out.println(message);
                                        if(prefs.getBoolean("phillips", false)) {
                                            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                        , prefs.getBoolean("phillips", false));
                    }
                }
            }
            else{
                // Reached only for a network name matching none of the three types.
                if(prefs.getBoolean("phillips", false)) {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("ruth", Context.MODE_PRIVATE).getString("respond", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e){
            System.out.println(e.getMessage());
            Log.e("crafts", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the Alt ad from loadAdWithPlacement can be shown to this activity. It
     * returns false when no load has run, when the caller's class differs from the loading
     * activity's, or when the Alt object is missing or not loaded; the primary objects are never
     * checked. Exceptions, such as a null networkType, are logged and give false.
     */
    static public boolean isAdReady(Activity activity){
        if(AdManager.activity == null){
            return false;
        }
        if(activity == null){
            return false;
        }
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        // Class names are compared, not instances, so a recreated activity of the same class still
        // qualifies.
        if(!AdManager.activity.getLocalClassName().equals(activity.getLocalClassName())){
            return false;
        }
        try{
            if (loadCount == 0){
                return false;
            }
            if(networkType.equals(adMobType)){
                if(adMobInterstitialAlt == null){
                    return false;
                }
                else{
                    return adMobInterstitialAlt.isLoaded();
                }
            }
            else if (networkType.equals(facebookType)){
                if(facebookInterstitialAlt == null){
                    return false;
                }
                else{
                    return facebookInterstitialAlt.isAdLoaded();
                }
            }
            else if(networkType.equals(unityNetwork)){
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdAlt);
            }
            else{
                if(prefs.getBoolean("phillips", false)) {
                    Toast.makeText(appContext, prefs.getString("respond", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch(Exception e){
            Log.e("crafts", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the Alt ad preloaded by loadAdWithPlacement after recording one impression for today.
     * It stops, toasting pref "jagadbandu", when the caller's class differs from the loading
     * activity's; before any load, AdManager.activity is null and the comparison throws into the
     * catch. With after 0 the ad shows at once; otherwise the counter activity runs first, and the
     * ad appears only if onAdActivityResult receives RESULT_OK with the stored requestCode.
     */
    static public void recordAndShow(Activity activity, long after, String placement){
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        // Set before anything can fail, so displayAd, even when reached later through
        // onAdActivityResult, uses the Alt objects.
        showImmediately = false;
        try{
            currentActivity = activity;
            appContext = activity.getApplicationContext();
            if(!AdManager.activity.getLocalClassName().equals(currentActivity.getLocalClassName())){
                if(prefs.getBoolean("phillips", false)) {
                    Toast.makeText(appContext, prefs.getString("jagadbandu", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            AdManager.adKey = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "sammy"+date.replace(dateSeparator, emptyString)+placement;
            // Each impression is counted twice: under this placement and under the key built from
            // pref "naval", which every placement shares.
            editor.putLong(key, 1 + prefs.getLong(key, 0));

            String placementKey = "sammy"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
            editor.putLong(placementKey, 1+prefs.getLong(placementKey, 0));
            editor.apply();
            prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
            // Any non-zero value, negative included, goes through the counter activity, which
            // receives it under "merck".
            if (after != 0){
                Intent intent = new Intent(appContext, counter.class);
                intent.putExtra("merck", after);
                intent.putExtra("nadal", prefs.getString("nadal", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
                // you also need to configure the onActivityResult method
            }
            else{
                displayAd();
            }
        }
        catch(Exception e){
            Log.e("crafts", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The AdMob load listener calls this to show the primary ad; it records today's impression
     * like recordAndShow does but skips the activity check. A non-zero after first copies pref
     * "ecommerce" into "instances" and starts the counter activity from the loading activity; zero
     * goes straight to displayAd. Failures only raise a toast, with no log.
     */
    static public void showAdNow(Activity activity, long after, String placement){
        prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
        // Makes displayAd use the primary objects.
        showImmediately = true;
        try{
            AdManager.adKey = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "sammy"+date.replace(dateSeparator, emptyString)+placement;
            editor.putLong(key, 1 + prefs.getLong(key, 0));

            String placementKey = "sammy"+date.replace(dateSeparator, emptyString)+prefs.getString("naval", emptyString);
            editor.putLong(placementKey, 1+prefs.getLong(placementKey, 0));
            editor.apply();
            prefs = activity.getSharedPreferences("ruth", Context.MODE_PRIVATE);
            if (after != 0){
                editor = prefs.edit();
                // displayAd overwrites "instances" again, with pref "determined", just before the
                // ad shows.
                editor.putString("instances", prefs.getString("ecommerce", emptyString));
                editor.apply();
                Intent intent = new Intent(activityContext, counter.class);
                intent.putExtra("merck", after);
                intent.putExtra("nadal", prefs.getString("nadal", emptyString));
                AdManager.activity.startActivityForResult(intent, requestCode);
            }
            else{
                displayAd();
            }
        }
        catch(Exception e){
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ads of the current network: the AdMob fields are set to null, while the
     * Facebook ads get destroy(). Does nothing before setNetworkType.
     */
    public static void destroyAds(Activity activity){
        try{
            if (networkType != null){
                if(networkType.equals(adMobType)){
                    if(adMobInterstitialAlt != null){
                        adMobInterstitialAlt = null;
                    }
                    if(adMobInterstitial != null){
                        adMobInterstitial = null;
                    }
                }
                else if (networkType.equals(facebookType)){
                    if(facebookInterstitialAlt != null){
                        facebookInterstitialAlt.destroy();
                    }
                    if(facebookInterstitial != null){
                        facebookInterstitial.destroy();
                    }
                }
                else if(networkType.equals(unityNetwork)){
                    // nothing is released for Unity
                }
                else{
                    if(prefs.getBoolean("phillips", false)) {
                        Toast.makeText(activity, prefs.getString("respond", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e) {
            Log.e("crafts", e.getMessage());
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Other request codes are ignored, so a host activity can forward all its results here; any
     * result code other than RESULT_OK shows nothing.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == AdManager.requestCode){
            if(resultCode == Activity.RESULT_OK) {
                displayAd();
            }
        }
    }

    /**
     * Shows the primary or Alt ad of the current network, chosen by showImmediately, after copying
     * pref "determined" into "instances". It relies on the static prefs, activity and appContext
     * left by earlier calls, so a show method must have run first. For AdMob and Facebook a null
     * object shows nothing, while Unity is asked to show without a readiness check.
     */
    static void displayAd() {
        try {
            String instances = prefs.getString("determined", emptyString);
            if (networkType.equals(adMobType)) {
                if (showImmediately){
                    if(adMobInterstitial != null){
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("instances", instances);
                        editor.apply();
                        adMobInterstitial.show();
                    }
                }
                else{
                    if(adMobInterstitialAlt != null){
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("instances", instances);
                        editor.apply();
                        adMobInterstitialAlt.show();
                    }
                }
            }
            else if (networkType.equals(facebookType)) {
                if (showImmediately){
                    if(facebookInterstitial != null){
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("instances", instances);
                        editor.apply();
                        facebookInterstitial.show();
                    }
                }
                else{
                    if(facebookInterstitialAlt != null){
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("instances", instances);
                        editor.apply();
                        facebookInterstitialAlt.show();
                    }
                }
            }
            else if(networkType.equals(unityNetwork)){
                if (showImmediately){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("instances", instances);
                    editor.apply();
                    UnityAds.show(activity, unityPlacementId);
                }
                else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("instances", instances);
                    editor.apply();
                    UnityAds.show(activity, unityPlacementIdAlt);
                }
            }
            else {
                if(prefs.getBoolean("phillips", false)) {
                    Toast.makeText(appContext, prefs.getString("respond", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e){
            Log.e("crafts", e.getMessage());
            if(prefs.getBoolean("phillips", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
