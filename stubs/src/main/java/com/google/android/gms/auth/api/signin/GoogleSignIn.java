// Stand-in for Google Play services' GoogleSignIn: the last signed-in account is kept in the
// app's preferences (none before a sign-in); a sign-in result carries its Account as an extra.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String TYPE = "com.google";

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, while the library's client requests the sign-in and scopes they
        // name.
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(new Account(name, TYPE));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Account account = data == null ? null : data.getParcelableExtra("account");
        return account == null ? new Task<>(null, new ApiException("no account in sign-in result"))
                : new Task<>(new GoogleSignInAccount(account), null);
    }
}
