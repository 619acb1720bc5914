// Stand-in for Google Play services' signed-in account: the device account it stands for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    final Account account;

    /**
     * Has none of the library's getters, such as getAccount or getEmail.
     */
    GoogleSignInAccount(Account account) {
        this.account = account;
    }
}
