// Stand-in for Google Play services' ApiException: a failed call, e.g. a sign-in without an account.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Has no status code, unlike the library's, which is built from a Status and exposes
     * getStatusCode.
     */
    public ApiException(String message) {
        super(message);
    }
}
