// Stand-in for Google Play Billing's product details: its fields are read from the product's
// JSON in the stand-in's catalogue (see BillingClient).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    final JSONObject json;

    /**
     * Takes parsed JSON and only from this package, while the library's public constructor takes
     * the JSON string.
     */
    SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }
}
