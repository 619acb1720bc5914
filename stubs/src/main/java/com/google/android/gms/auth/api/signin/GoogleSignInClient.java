// Stand-in for Google Play services' sign-in client: silent sign-in takes the device's Google
// account (AccountManager) and keeps it as the last signed-in account; no server is called.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(GoogleSignIn.TYPE);
        if (accounts.length == 0) return new Task<>(null, new ApiException("sign-in required"));
        GoogleSignIn.store(context).edit().putString("account", accounts[0].name).apply();
        return new Task<>(new GoogleSignInAccount(accounts[0]), null);
    }
}
