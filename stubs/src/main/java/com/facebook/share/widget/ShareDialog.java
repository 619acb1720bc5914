// Stand-in for Facebook's share dialog: show starts Facebook's share screen for result with the
// content as extras, under the dialog's own request code, for which registerCallback registers
// the callback with the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 0xFB01;
    private final Activity activity;

    public enum Mode { AUTOMATIC }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The mode is ignored, while in the library it picks the native, web or feed dialog.
     */
    public void show(ShareContent content, Mode mode) {
        activity.startActivityForResult(new Intent("com.facebook.share.SHARE_SCREEN").putExtras(content.extras), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        manager.registerCallback(REQUEST_CODE, callback);
    }
}
