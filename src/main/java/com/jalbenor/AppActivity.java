/*
 * Connects a game running on this activity to native services. Init creates the Google sign-in
 * client, the PayHelper billing helper, the analytics SDKs, the Facebook logger and callback
 * manager, and the ad proxy, so it must run before any other method here that uses those fields.
 * Leaderboard and achievement clients exist only after a successful sign-in reaches onConnected,
 * and every game-service method checks for them first. Ads are forwarded to adProxy, and each
 * analytics event goes to several SDKs. Purchase, product and share results go back to the game as
 * callback messages through SendMessageToUnity or UBridge.SendUnityMessage.
 */
package com.jalbenor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.bellebex.PayHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jalbenor.ads.AdProxy;
import com.jalbenor.libumeng.UmengUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActivity extends BaseActivity {
    /**
     * Log tag shared by every Log call in this class.
     */
    static final String TAG = "lionGoogle";
// Client used to sign in with Google APIs
    GoogleSignInClient mGoogleSignInClient = null;

// Client variables
    LeaderboardsClient mLeaderboardsClient = null;
    AchievementsClient mAchievementsClient = null;

// request codes we use when invoking an external activity
    final static int RC_SIGN_IN = 9001;
    /**
     * Passed to startActivityForResult; onActivityResult handles only RC_SIGN_IN itself, so
     * results for this code and RC_LEADERBOARD_UI go to super.
     */
    final static int RC_ACHIEVEMENT_UI = 9003;
    final static int RC_LEADERBOARD_UI = 9004;

    /**
     * Facebook app-events logger, null until Init; all three Track overloads call it.
     */
    AppEventsLogger logger;

    /**
     * Billing helper, null until Init; RequestBuy and SyncNetIapProducts return silently while it
     * is null.
     */
    private PayHelper mHelper = null;
    AdProxy adProxy;
    /**
     * Shared by both Facebook share dialogs; onActivityResult feeds it every result so their
     * callbacks fire.
     */
    CallbackManager callbackManager;

    @Override
    protected void onPause()
    {
        super.onPause();
        // Umeng and Adjust session tracking are paused here and resumed in onResume, following the
        // activity lifecycle.
        UmengUtil.getInstance().onPause(this);
        Adjust.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtil.getInstance().onResume(this);
        Adjust.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mHelper.dispose();
    }


    /**
     * Reads each SDK key from GetMetaString; Flurry keeps a session alive if the app returns
     * within 10 * 1000 = 10000 ms.
     */
    @Override
    protected void Init() {
// Create the client used to sign in.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

// play pay
        mHelper = new PayHelper();
        // The billing helper gets the public key stored under the "base64PublicKey" metadata
        // entry.
        mHelper.init(this, GetMetaString("base64PublicKey"));

// AppsFlyer
        AppsFlyerLib.getInstance().init(GetMetaString("AF_DEV_KEY"), null, getApplicationContext());
        AppsFlyerLib.getInstance().setCollectIMEI(false); // IMEI off
        AppsFlyerLib.getInstance().setCollectAndroidID(false); // AndroidID off
        // Tracking starts only after IMEI and Android ID collection are switched off, so those
        // settings are in effect when it starts.
        AppsFlyerLib.getInstance().startTracking(this.getApplication());

// Umeng
        UmengUtil.getInstance().Init(this);
        // Records a GameLaunch event once for each Init call.
        UmengUtil.getInstance().Track(this, "GameLaunch", null);

// Facebook
        AppEventsLogger.activateApp(this.getApplication());
        logger = AppEventsLogger.newLogger(this);
        callbackManager = CallbackManager.Factory.create();

// GameAnalytics
        GameAnalytics.configureAutoDetectAppVersion(true);
        // Version auto-detection is set before initialization so that it applies to the
        // initialized session.
        GameAnalytics.initializeWithGameKey(this, GetMetaString("ga_appkey"), GetMetaString("ga_appsecret"));

// Flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10 * 1000)
                .withLogLevel(Log.VERBOSE)
                .build(this, GetMetaString("flurryKey"));

// adjust
        AdjustConfig config = new AdjustConfig(this, GetMetaString("adjustAppId"), AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        // Starts Adjust in the production environment with verbose logging; onPause and onResume
        // forward lifecycle events to it.
        Adjust.onCreate(config);

// ads
        adProxy = new AdProxy();
        // Ad SDKs are set up last; every ad method below delegates to this proxy.
        adProxy.InitAdSdk(this);
    }

    /**
     * Only checks the account cached on the device, so it can be true while the game clients are
     * still null.
     */
    boolean isSignedIn() {
        boolean flag = (GoogleSignIn.getLastSignedInAccount(this) != null);
        Log.d(TAG, "isSignedIn : " + (flag ? "yes" : "no"));
        return flag;
    }

    void signInSilently() {
        Log.d(TAG, "signInSilently()");

        // The listener is tied to this activity, so it is not called after the activity stops.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        // Success creates the game clients; any failure clears them, so later
                        // game-service calls do nothing.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * Both clients are created for the same account; ShowLeaderboard, ShowAchievement and the
     * Report methods require them to be non-null.
     */
    void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);

        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
    }

    void onDisconnected() {

        // Clearing both clients turns every leaderboard and achievement call into a no-op until
        // the next successful sign-in.
        mLeaderboardsClient = null;
        mAchievementsClient = null;

        Log.d(TAG, "onDisconnected !");
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // For an interactive sign-in result, getResult throws ApiException on failure, which
        // clears the clients instead of crashing.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                onDisconnected();
            }
        } else
            super.onActivityResult(requestCode, responseCode, intent);

        // Runs for every request code, including RC_SIGN_IN, so pending Facebook share callbacks
        // always see their result.
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    // #region - Service relative

    @Override
    public void Login() {
        // Logs sign-in status, then signs in silently, which creates the game clients.
        isSignedIn();
        signInSilently();
    }

    @Override
    public void ShowLeaderboard() {
    // Both a cached account and a client are required; the leaderboard UI is launched only when
    // the intent request succeeds, and a failure is only logged.
    if (isSignedIn() && mLeaderboardsClient != null) {
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(
                        intent -> {
                            Log.d(TAG, "ShowLeaderboard success");
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        })
                .addOnFailureListener(e -> Log.d(TAG, "ShowLeaderboard failure"));
                    }
    }

    @Override
    public void ReportScoreToLeaderboard(long score, String leaderboardId) {
    if (isSignedIn() && mLeaderboardsClient != null) {
        // Submits without waiting for a result; a failed submission is not reported back.
        mLeaderboardsClient.submitScore(leaderboardId, score);
    }
    }

    @Override
    public void ShowAchievement() {
    // Same guard as ShowLeaderboard; the achievements UI is launched with RC_ACHIEVEMENT_UI.
    if (isSignedIn() && mAchievementsClient != null) {
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(
                        intent -> {
                            Log.d(TAG, "ShowAchievements success");
                            startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        })
                .addOnFailureListener(e -> Log.d(TAG, "ShowAchievements failure"));
            }
    }

    @Override
    public void ReportAchievement(long percent, String achievementId) {
        if (isSignedIn() && mAchievementsClient != null) {
            // Unlocks the achievement outright through the achievements client.
            mAchievementsClient.unlock(achievementId);
        }
    }

    @Override
    public boolean IsLeaderboardSupported() {
        // Any ConnectionResult other than SUCCESS, such as missing or outdated Play Services,
        // returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    public String GetChannel() {
        // Fixed channel name reported to the game.
        return "android_googleplay";
    }

    // #endregion

    // #region - Ad relative

    @Override
    public void ShowBanner(boolean isBottom, String uid) {
        adProxy.ShowBanner();
    }

    @Override
    public void HideBanner() {
        adProxy.HideBanner();
    }

    @Override
    public void ShowStaticInterstitialAdForTag(String tag) {
        // The static interstitial uses the same adProxy calls as ShowInterstitialAdForTag, so both
        // share one availability state.
        adProxy.ShowInterstitialAdForTag(tag);
    }

    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String tag) {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    @Override
    public void ShowInterstitialAdForTag(String tag) {
        adProxy.ShowInterstitialAdForTag(tag);
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    @Override
    public void ShowIncentivizedAdForTag(String tag) {
        adProxy.ShowIncentivizedAdForTag(tag);
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        return adProxy.IsIncentivizedAdAvailableForTag(tag);
    }

    // #endregion

    // #region - Analytics relative

    @Override
    public void Track(String eventId) {
        // One event is sent to five SDKs: Flurry, Umeng, AppsFlyer, Facebook and GameAnalytics.
        FlurryAgent.logEvent(eventId);
        UmengUtil.getInstance().Track(this, eventId, null);
        AppsFlyerLib.getInstance().trackEvent(this, eventId, null);
        logger.logEvent(eventId);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void Track(String eventId, String eventName) {
        // Makes the same five calls as Track(eventId), sending only eventId.
        FlurryAgent.logEvent(eventId);
        UmengUtil.getInstance().Track(this, eventId, null);
        AppsFlyerLib.getInstance().trackEvent(this, eventId, null);
        logger.logEvent(eventId);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void Track(String eventId, HashMap<String, String> map) {
        FlurryAgent.logEvent(eventId, map);
        UmengUtil.getInstance().Track(this, eventId, map);
        // The map is copied into an Object map for AppsFlyer and a Bundle for Facebook; for
        // example, {"level":"3"} becomes level→"3" in both, while GameAnalytics receives only the
        // event id.
        Map<String, Object> objectMap = new HashMap<>();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) { objectMap.put(entry.getKey(), entry.getValue()); bundle.putString(entry.getKey(), entry.getValue()); }
        AppsFlyerLib.getInstance().trackEvent(this, eventId, objectMap);
        logger.logEvent(eventId, bundle);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void UmengLevelStart(String levelId) {
        // Level start, finish and fail, plus the player level, are forwarded to Umeng under the
        // same id.
        UmengUtil.getInstance().startLevel(levelId);
    }

    @Override
    public void UmengLevelFinish(String levelId) {
        UmengUtil.getInstance().finishLevel(levelId);
    }

    @Override
    public void UmengLevelFail(String levelId) {
        UmengUtil.getInstance().failLevel(levelId);
    }

    @Override
    public void UmengSetUserLevel(int level) {
        UmengUtil.getInstance().setPlayerLevel(level);
    }

    // #endregion

    // #region - IAP relative

    @Override
    public boolean IsIapSupported() {
        // Returns true whatever state the billing helper is in.
        return true;
    }

    @Override
    public void RequestBuy(String productID) {
        if(mHelper != null) {
            try {
                Log.d(TAG, "launchPurchaseFlow productID: " + productID);
                // The product type comes from a substring match: "vip_subs_month" is bought as
                // "subs", while "gems_100" is bought as "inapp".
                if(productID.contains("subs"))
                    mHelper.pay(this, productID, "subs");
                else
                    mHelper.pay(this, productID, "inapp");
            } catch (Exception e) {
                // An exception from pay is logged and reported to the game as a failed transaction
                // for that product id.
                Log.e(TAG, "RequestBuy: " + e.getMessage());
                SendMessageToUnity("callback_failedTransaction", productID);
            }
        }
    }

    @Override
    public void SyncNetIapProducts(final String productIds) {
        if(mHelper != null) {
            // Existing purchases are queried before product details are requested.
            mHelper.queryPurchases();
            // Ids arrive joined by "#%#"; "a#%#b" becomes [a, b].
            List<String> strList = Arrays.asList(productIds.split("#%#"));
            mHelper.queryAllSkuDetails(strList, (BillingResult billingResult, List<SkuDetails> list) -> {
                Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                // Only an OK response with a non-null list produces a callback; any other response
                // is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    StringBuilder reStr = new StringBuilder();
                    for (SkuDetails skuDetails : list) {
                        // Each product adds id, price, title and description, each followed by
                        // "#%#", so one product gives "a#%#$1#%#T#%#D#%#" with a trailing
                        // separator.
                        reStr.append(skuDetails.getSku()).append("#%#");
                        reStr.append(skuDetails.getPrice()).append("#%#");
                        reStr.append(skuDetails.getTitle()).append("#%#");
                        reStr.append(skuDetails.getDescription()).append("#%#");
                    }
                    UBridge.SendUnityMessage("callback_updateProductIdentifiers", reStr.toString());
                    Log.d(TAG, "update product " + reStr.toString());
                }
            });
        }
    }

    @Override
    public void FBShareImage(String quoteStr, String textureName) {
        // textureName is used as a local file path and becomes a file Uri for the photo.
        Uri uri = Uri.fromFile(new File(textureName));
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(quoteStr).build())
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        // The dialog is shown, then its callback is registered; results arrive through
        // callbackManager in onActivityResult.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Result codes sent to the game are 1 for success, 3 for cancel and 2 for error,
                // the same as in FBShareText.
                SendMessageToUnity("callback_fbShareResult", "1");
            }

            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }

            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });
    }

    @Override
    public void FBShareText(String quoteStr, String shareHashTag) {
        // Shares the link held in the app_rate_url string resource, with quoteStr as the quote and
        // shareHashTag as the hashtag.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(this.getString(R.string.app_rate_url)))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareHashTag).build())
                .setQuote(quoteStr)
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SendMessageToUnity("callback_fbShareResult", "1");
            }
            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }
            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });

    }

    @Override
    public void CheckSubscriptionStatus() {
    }

    // #endregion
}
