// Stand-in for Google Play services' sign-in client: silent sign-in signs in the device's player
// at once (an account named after the device) and keeps it as the last signed-in account; no
// server is called.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * Never fails, unlike the library's, which fails when the user must first sign in
     * interactively.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        Account account = new Account(Build.MODEL, GoogleSignIn.TYPE);
        GoogleSignIn.store(context).edit().putString("account", account.name).apply();
        return new Task<>(new GoogleSignInAccount(account), null);
    }
}
