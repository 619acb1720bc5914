// Stand-in for Facebook's callback manager: it keeps the share callbacks by request code and
// hands each result for that code on: an error extra -> onError, RESULT_OK -> onSuccess,
// RESULT_CANCELED -> onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;

public class CallbackManager {
    private final HashMap<Integer, FacebookCallback<Sharer.Result>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns nothing, unlike the library's, which returns whether a registered callback took the
     * request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
        String error = data == null ? null : data.getStringExtra("com.facebook.share.ERROR");
        if (callback == null) return;
        if (error != null) callback.onError(new FacebookException(error));
        else if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result());
        else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
    }
}
