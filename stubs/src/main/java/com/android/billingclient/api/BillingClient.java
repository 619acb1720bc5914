// Stand-in for Google Play Billing's client. It plays the Play Store app's billing service here:
// products come from catalogue.json beside this class, purchases made through this client are
// kept by it, and nothing is paid unless a test has put a paid purchase in `paid`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, ERROR = 6, ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp", SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * For tests only: by sku, the paid purchase (original JSON and signature) that the next
     * purchase flow for that sku hands over.
     */
    public static final Map<String, Purchase> paid = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;
    /**
     * Every purchase made, with its type; owned are those not consumed.
     */
    private final Map<Purchase, String> made = new LinkedHashMap<>();
    private final List<Purchase> owned = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /**
     * Sets ready and reports OK before returning, whereas Google's client connects to the Play
     * service asynchronously and may report a failure.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The only feature named here, subscriptions, is supported.
     */
    public BillingResult isFeatureSupported(String feature) {
        // Gives OK for any feature name without a check, whereas Google's client answers per
        // feature.
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        try (InputStream in = getClass().getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject product = catalogue.getJSONObject(i);
                if (product.getString("type").equals(params.type) && params.skus.contains(product.getString("productId"))) {
                    list.add(new SkuDetails(product));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
    }

    /**
     * Returns nothing, whereas Google's returns a BillingResult; here the listener is called
     * before this method returns.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.getSkuDetails();
        Purchase purchase = paid.remove(skuDetails.getSku());
        if (purchase == null) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            return;
        }
        made.put(purchase, skuDetails.json.optString("type"));
        owned.add(purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ofType(owned, skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : ofType(made.keySet(), skuType)) {
            records.add(new PurchaseHistoryRecord(purchase.json));
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = owned(params.purchaseToken);
        owned.remove(purchase);
        listener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    private List<Purchase> ofType(Collection<Purchase> purchases, String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (made.get(purchase).equals(skuType)) {
                list.add(purchase);
            }
        }
        return list;
    }

    private Purchase owned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a missing listener and a skipped enablePendingPurchases, whereas Google's build
         * throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
