// Stand-in for Google Play Billing's record of a purchase made: read from the purchase's JSON
// (see BillingClient).
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * Has none of the library's getters, such as getSku or getOriginalJson, so the JSON is read only
 * inside this package.
 */
public class PurchaseHistoryRecord {
    final JSONObject json;

    PurchaseHistoryRecord(JSONObject json) {
        this.json = json;
    }
}
