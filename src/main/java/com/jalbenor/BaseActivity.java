/*
 * An abstract Unity player activity that gives the game a fixed set of platform calls and sends
 * results back through SendMessageToUnity to one named game object. Many calls have defaults that
 * do nothing or return false, while login, channel, event tracking, ads and banners are left
 * abstract for each subclass to supply. Three fields hold shared state: the cached device id,
 * whether local notifications are on, and the last notification id used. RegisterLocalNotification
 * must run before AddLocalNotification or ClearAllLocalNotifications will do anything.
 */
package com.jalbenor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity.unitynotification.UnityNotificationManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {

    protected abstract void Init();

    /**
     * Set on the first GetUDID call and then reused, so shared preferences are read at most once
     * per activity instance.
     */
    String identity = null;
    /**
     * Set only by RegisterLocalNotification and never cleared, so it stays true for the rest of
     * this activity's life.
     */
    boolean isEnableNotification = false;
    /**
     * Last notification id handed out; AddLocalNotification increments it before use, so the first
     * id is 1.
     */
    int id = 0;

    /**
     * Every callback to the game goes to the same Unity object name, and the method name chooses
     * the handler on that object.
     */
    public static void SendMessageToUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage("__mtapplication__", method, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UBridge.Start runs before the subclass's Init, so Init can rely on it already having
        // been called.
        UBridge.Start(this);
        Init();
    }

    public void RequestBuy(String productId){

        // The default implementation reports the product as completed at once, with no purchase
        // flow; store-specific subclasses can override it.
        SendMessageToUnity("callback_completeTransaction", productId);
    }

    public void QuitApp() {

        // The cancel button has no listener and only dismisses the dialog; confirm finishes this
        // activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.mt_title_message))
                .setMessage(getString(R.string.mt_title_quit))
                .setNegativeButton(getString(R.string.mt_title_cancel), null)
                .setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                }).show();
        }

    public void RateByUrl() {
        Uri uri = Uri.parse(getString(R.string.app_rate_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    public void ShowPrivacy(int type){}

    public void Share(String file) {
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_SEND);
        Uri uri;
        // A content URI is used only when both the target SDK and the device are N or later;
        // otherwise a plain file URI is shared.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the application id plus ".fileprovider", and it must match the
            // FileProvider authority for getUriForFile to resolve the file.
            uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", new File(file));
        } else {
            uri = Uri.fromFile(new File(file));
        }
        localIntent.putExtra(Intent.EXTRA_STREAM, uri);
        localIntent.setType("image/*");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity( Intent.createChooser(localIntent, getString(R.string.mt_title_share)));
    }

    public void SendEmail(String subject, String address, String body) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        this.startActivity(Intent.createChooser(intent, getString(R.string.mt_title_mail)));
    }

    public String GetMetaString(String key){
        try{
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If no meta-data bundle exists, metaData is null and the exception path is taken. A
            // key that is present but null, or missing, gives an empty string.
            Object obj = appInfo.metaData.get(key);
            return obj != null ? obj.toString() : "";
        }catch (Exception e){
            // Any failure gives this fixed text, so callers cannot tell it apart from a real
            // meta-data value with the same text.
            return "not found!";
        }
    }

    public abstract String GetChannel();

    public String GetUDID(){
        // Loads the id lazily: first from the cache field, then from default preferences, and only
        // if both are empty creates a random UUID and saves it. The id therefore stays the same
        // until the app's preferences are cleared.
        if( identity == null ){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final String ID = "_mtudid_";
            identity = preferences.getString(ID, null);
            if( identity == null ) {
                identity = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(ID, identity);
                editor.apply();
            }
        }
        return identity;
    }

    public void CheckSubscriptionStatus(){}

    public boolean IsIapSupported(){
        return false;
    }

    public boolean IsLeaderboardSupported(){
        return false;
    }

    public boolean IsNeedShowFeedBack(){
        return false;
    }

    public boolean IsNeedShowMoreGame(){
        return false;
    }

    public boolean IsNeedShowPrivacy(){
        return false;
    }

    public void MoreGameClick(){}

    /*
       type 振动强度选项(0,轻；1,中;2,重)
     */
    public void TapticImpact(int type){

        // Types 0, 1 and 2 give amplitude 50, 150 and the maximum. Any other value keeps the
        // system default amplitude.
        int amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
        if(type == 0){
            amplitude = 50;
        }else if(type == 1){
            amplitude = 150;
        }else if(type == 2){
            amplitude = VibrationEffect.MAX_AMPLITUDE;
        }

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Vibrates for 20 ms either way. Before O the amplitude cannot be set, so type makes
            // no difference there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20,amplitude));
            }else{
                vibrator.vibrate(20);
            }
        }
    }

    public void RegisterLocalNotification() {
        isEnableNotification = true;
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        // The "isFirst" flag in the "data" preferences means system notification settings open at
        // most once per install, and only while notifications are disabled.
        boolean first = sharedPreferences.getBoolean("isFirst", true);
        if( !UnityNotificationManager.isNotificationEnabled( this ) && first ) {
            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putBoolean("isFirst", false);
            editor.apply();
            UnityNotificationManager.toNotificationSetting( this );
        }
    }

    public void AddLocalNotification(String msg, final float duration){
        if( isEnableNotification && UnityNotificationManager.isNotificationEnabled( this ) ) {
            Log.d("BaseActivity", "AddLocalNotification");
            id++;
            // Duration is given in seconds and turned into milliseconds, for example 1.5 becomes
            // 1500.
            long showTime = (long)(duration * 1000);
            String appName = AppUtils.getAppName( this );
            UnityNotificationManager.SetNotification(id, showTime, appName, msg,
                    "ticker", 0, null, 0, 0, "app_icon", "app_icon", -1,
                    getApplicationContext().getPackageName(), "default", null);
        }
    }

    public void ClearAllLocalNotifications(){
        if( isEnableNotification ) {
            UnityNotificationManager.ClearShowingNotifications();
            // Cancels every id from 0 up to the current counter. After three adds (ids 1 to 3) it
            // cancels 0 to 3, and the reset below makes the next add reuse id 1.
            for(int i=0; i<=id; i++){
                UnityNotificationManager.CancelPendingNotification(i);
            }
            id = 0;
            Log.d("BaseActivity", "ClearAllLocalNotifications");
        }
    }

    public abstract void Login();

    /**
     * The achievement, leaderboard, share, gif-ad and Umeng level hooks below do nothing by
     * default and are meant for subclasses to override.
     */
    public void ShowAchievement(){}
    public void ShowLeaderboard(){}
    public void ReportAchievement(long percent, String achievementId){}
    public void ReportScoreToLeaderboard(long score, String leaderboardId){}

    public void FBShareImage(String quoteStr, String textureName){}
    public void FBShareText(String quoteStr, String shareHashTag){}

    public void ShowGifAds(int x, int y, int duration, float width){}
    public void HideGifAds(){}

    public abstract void Track(String eventName);
    public abstract void Track(String eventName, String eventValue);
    public abstract void Track(String eventName, HashMap<String, String> params);

    public void UmengLevelStart(String levelId){}
    public void UmengLevelFinish(String levelId){}
    public void UmengLevelFinish(String levelId, int score){}
    public void UmengLevelFail(String levelId){}
    public void UmengLevelFail(String levelId, int score){}
    public void UmengSetUserLevel(int level){}

    public void ReYunTrackEvent(String params){}
    //
    // Ads manager
    //
    public abstract void ShowStaticInterstitialAdForTag( String tag );
    /**
     * Ads are keyed by a caller-supplied tag, and the Is...Available methods let the game check
     * before it calls the matching Show method.
     */
    public abstract void ShowInterstitialAdForTag(String tag);
    public abstract void ShowIncentivizedAdForTag(String tag);

    public abstract boolean IsStaticInterstitialAdAvailableForTag(String tag);
    public abstract boolean IsInterstitialAdAvailableForTag(String tag);
    public abstract boolean IsIncentivizedAdAvailableForTag(String tag);

    public abstract void ShowBanner(boolean isBottom, String uid);
    public abstract void HideBanner();

    /**
     * Does nothing by default, just like CheckSubscriptionStatus.
     */
    public void SyncNetIapProducts(String productIds){}
}
