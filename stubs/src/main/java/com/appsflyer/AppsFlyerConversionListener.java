// Stand-in for the type of AppsFlyer's conversion listener (the app passes none).
package com.appsflyer;

/**
 * Declares none of the library's callbacks, such as onConversionDataSuccess, so nothing here is
 * ever called back.
 */
public interface AppsFlyerConversionListener {
}
