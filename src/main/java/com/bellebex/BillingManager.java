/*
 * Wraps a Google Play BillingClient so each request (purchase flow, SKU details, owned purchases,
 * consume, acknowledge, history) first makes sure the service is connected and then runs on the
 * client. Every public request is packaged as an IabRunnable and passed to executeServiceRequest.
 * That method runs the request at once when mIsServiceConnected is set, and otherwise starts a
 * connection and runs it from the connection callback. When the client is null, each request
 * builds an ERROR BillingResult and passes it to the caller's listener instead. Purchase-flow
 * outcomes arrive at onPurchasesUpdated, which forwards them to the listener stored by the latest
 * launchPurchaseFlow.
 */
package com.bellebex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    public static final String TAG = "BillingManager";

    /**
     * BillingClient is null.
     */
    public static final int IAB_BILLING_CLIENT_NULL = -3_000;

    /**
     * True only after a setup callback with an OK code; cleared on disconnect and in dispose.
     * While it is true, requests skip startConnection entirely.
     */
    private boolean mIsServiceConnected = false;

    private BillingClient mBillingClient;

    /**
     * Set by each launchPurchaseFlow call, so only the most recent caller receives
     * onPurchasesUpdated results; cleared in dispose.
     */
    private OnIabPurchaseListener mPurchaseListener;

    /**
     * 初始化BillingClient
     */
    public BillingManager(Context context) {
        // Pending purchases are enabled, so purchases can be reported in the PENDING state as well
        // as PURCHASED; this object is the client's purchase listener.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Start setup of Google Play Billing Client.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Log.i(TAG, "startSetup");
        // If the service is already connected, startServiceConnection only logs and never runs
        // this runnable, so the setup listener is not called on a repeated startSetup.
        startServiceConnection(new IabRunnable() {
            @Override
            public void run(BillingResult billingResult) {
                if (null != listener) {
                    listener.onIabSetupFinished(billingResult);
                }
            }
        });
    }

    /**
     * 发起购买流程
     */
    public void launchPurchaseFlow(final Activity activity, final BillingFlowParams billingFlowParams, final OnIabPurchaseListener listener) {
        Log.i(TAG, "launchPurchaseFlow:" + billingFlowParams.getSkuDetails());
        if (null == listener) {
            Log.e(TAG, "launchPurchaseFlow: listener is null.");
            return;
        }
        // Stored before the connection check because the purchase result arrives later through
        // onPurchasesUpdated, not from this call; a listener from an earlier call is replaced.
        mPurchaseListener = listener;
        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                // marketPlaceResult is not read: it is null when the service was already
                // connected, and the setup or disconnect result otherwise, so the request is
                // attempted whatever that result's code.
                if (null != mBillingClient) {
                    Log.i(TAG, "Launching in-app purchase flow, Replace old SKU ? " + (billingFlowParams.getOldSku() != null));
                    // Opens the Play purchase screen on the given activity; the outcome reaches
                    // mPurchaseListener through onPurchasesUpdated.
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
                } else {
                    Log.e(TAG, "launchPurchaseFlow: BillingClient is null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    listener.onPurchaseResponse(errorResult, null);
                }
            }
        });
    }

    /**
     * 查询要售卖的商品详细信息
     */
    public void querySkuDetailsAsync(final SkuDetailsParams skuDetailsParams, final SkuDetailsResponseListener listener) {
        Log.i(TAG, "querySkuDetailsAsync");
        if (null == listener) {
            Log.e(TAG, "querySkuDetailsAsync: listener is null.");
            return;
        }

        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                if (null != mBillingClient) {
                    mBillingClient.querySkuDetailsAsync(skuDetailsParams, listener);
                } else {
                    Log.e(TAG, "querySkuDetailsAsync: BillingClient is null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    listener.onSkuDetailsResponse(errorResult, null);
                }
            }
        });
    }

    public void queryPurchasesAsync(final OnIabQueryPurchasesListener listener) {
        Log.i(TAG, "queryPurchasesAsync");
        if (null == listener) {
            Log.e(TAG, "queryPurchasesAsync: listener is null.");
            return;
        }

        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                if (null != mBillingClient) {
                    // Collects in-app and subscription purchases into one list; a failed query of
                    // either type is logged and adds nothing.
                    List<Purchase> purchaseList = new ArrayList<>();

                    // 先查询应用内的商品的交易凭据
                    Purchase.PurchasesResult inAppResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    if (inAppResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> inAppPurchases = inAppResult.getPurchasesList();
                        if (null != inAppPurchases && !inAppPurchases.isEmpty()) {
                            purchaseList.addAll(inAppPurchases);
                        }
                    } else {
                        Log.e(TAG, "queryPurchasesAsync: Get an error response trying to query in-app purchases.");
                    }

                    // 如果客户端支持订阅则再查询一次。
                    if (isSubscriptionSupported()) {
                        // Subscriptions are queried only when the client reports SUBSCRIPTIONS as
                        // supported; otherwise the list holds in-app purchases only.
                        Purchase.PurchasesResult subResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        if (subResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<Purchase> subsPurchases = subResult.getPurchasesList();
                            if (null != subsPurchases && !subsPurchases.isEmpty()) {
                                purchaseList.addAll(subsPurchases);
                            }
                        } else {
                            Log.e(TAG, "queryPurchasesAsync: Get an error response trying to query subscription purchases.");
                        }
                    } else {
                        Log.i(TAG, "queryPurchasesAsync: don't support subscription.");
                    }

                    // The reported code comes from the in-app query alone. Example: 2 in-app
                    // purchases and 1 subscription with both queries OK give OK and a list of 3;
                    // an in-app failure alongside a working subscription query gives the in-app
                    // error code with only the subscription purchases in the list.
                    listener.onQueryPurchasesResponse(inAppResult.getBillingResult(), purchaseList);
                } else {
                    Log.e(TAG, "queryPurchasesAsync: BillingClient is null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    listener.onQueryPurchasesResponse(errorResult, null);
                }
            }
        });
    }

    /**
     * 消耗购买
     */
    public void consumeAsync(final ConsumeParams consumeParams, final ConsumeResponseListener listener) {
        Log.i(TAG, "consumeAsync");
        if (null == listener) {
            Log.e(TAG, "consumeAsync: listener is null.");
            return;
        }

        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                if (null != mBillingClient) {
                    mBillingClient.consumeAsync(consumeParams, listener);
                } else {
                    Log.e(TAG, "consumeAsync: BillingClient is null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    // ConsumeResponseListener also takes a purchase token, so an empty token is
                    // passed on this error path.
                    listener.onConsumeResponse(errorResult, "");
                }
            }
        });
    }

    /**
     * 查询购买记录
     *
     * @param skuType  被查询商品的类型。可以是BillingClient.SkuType.INAPP或者BillingClient.SkuType.SUBS。
     * @param listener 充当 PurchaseHistoryResponseListener 的接口。
     */
    public void queryPurchaseHistoryAsync(final @BillingClient.SkuType String skuType, final PurchaseHistoryResponseListener listener) {
        Log.i(TAG, "queryPurchaseHistoryAsync");
        if (null == listener) {
            Log.e(TAG, "queryPurchaseHistoryAsync: listener is null.");
            return;
        }

        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                if (null != mBillingClient) {
                    mBillingClient.queryPurchaseHistoryAsync(skuType, listener);
                } else {
                    Log.e(TAG, "queryPurchaseHistoryAsync: BillingClient null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    listener.onPurchaseHistoryResponse(errorResult, null);
                }
            }
        });
    }

    public void acknowledge(final AcknowledgePurchaseParams acknowledgePurchaseParams, final AcknowledgePurchaseResponseListener listener) {
        Log.i(TAG, "acknowledge");
        if (null == listener) {
            Log.e(TAG, "acknowledge: listener is null.");
            return;
        }

        executeServiceRequest(new IabRunnable() {
            @Override
            public void run(BillingResult marketPlaceResult) {
                if (null != mBillingClient) {
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                } else {
                    Log.e(TAG, "acknowledge: BillingClient null.");
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();
                    listener.onAcknowledgePurchaseResponse(errorResult);
                }
            }
        });
    }

    /**
     * 当客户端支持订阅功能时会返回true
     *
     * @return 是否支持订阅
     */
    private boolean isSubscriptionSupported() {
        // False both when the client is null and when the feature check returns any code other
        // than OK.
        return null != mBillingClient && mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * 清理资源, 释放BillingClient.
     */
    public void dispose() {
        Log.i(TAG, "dispose");
        // Cleanup happens only while the client reports ready; otherwise the client, the
        // connection flag and the purchase listener are all kept. After cleanup mBillingClient is
        // null, so later requests go through startServiceConnection's null branch and each
        // listener receives an ERROR result.
        if (null != mBillingClient && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mIsServiceConnected = false;
            mBillingClient = null;
            mPurchaseListener = null;
        }
    }

    /**
     * 与Google Play服务创建连接
     */
    private void startServiceConnection(final IabRunnable iabRunnable) {
        // Already connected: only logs, and iabRunnable is not run.
        if (mIsServiceConnected) {
            Log.i(TAG, "Service is connected.");
        } else if (null != mBillingClient) {
            // startConnection is asynchronous; iabRunnable runs from one of the callbacks below,
            // not before this method returns.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The BillingClient is ready.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Only an OK result marks the service connected; any other result still
                        // runs iabRunnable with that result.
                        mIsServiceConnected = true;
                    }

                    iabRunnable.run(billingResult);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Try to restart the connection on the next request to Google Play by calling the startConnection() method.
                    mIsServiceConnected = false;
                    BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build();

                    // The same iabRunnable that already ran from onBillingSetupFinished runs again
                    // here if the service drops later, so its request can be issued a second time.
                    // mIsServiceConnected is cleared first so that the next request reconnects.
                    iabRunnable.run(errorResult);
                }
            });
        } else {
            // Without a client no connection can be made; the runnable gets an ERROR result and
            // then takes its own null-client branch.
            Log.e(TAG, "startServiceConnection: BillingClient is null.");
            BillingResult errorResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("BillingClient is null.").build();

            iabRunnable.run(errorResult);
        }
    }

    /**
     * 检测服务，判断能否执行各种请求，不能则回调运行
     */
    private void executeServiceRequest(IabRunnable iabRunnable) {
        if (mIsServiceConnected) {
            // Already connected: the runnable runs synchronously on the caller's thread with a
            // null result.
            iabRunnable.run(null);
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(iabRunnable);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(TAG, "onPurchasesUpdated");
        // Results arriving before any launchPurchaseFlow, or after dispose cleared the listener,
        // are only logged.
        if (null != mPurchaseListener) {
            mPurchaseListener.onPurchaseResponse(billingResult, purchases);
        }
    }

    /**
     * Deferred request body. Its argument is null when it runs on an existing connection, and the
     * setup or disconnect result when it runs from startServiceConnection.
     */
    interface IabRunnable {
        void run(BillingResult billingResult);
    }

    /**
     * Callback that notifies the result of the initialization of the BillingClient
     */
    public interface OnIabSetupFinishedListener {
        /**
         * Called to notify that setup is complete.
         *
         * @param billingResult The billingResult, which represents the outcome.
         */
        void onIabSetupFinished(BillingResult billingResult);
    }

    /**
     * Callback that notifies when a purchase is finished.
     */
    public interface OnIabPurchaseListener {
        /**
         * Called to notify that an in-app purchase has finished.
         *
         * @param purchases     The purchase information. May be null.
         * @param billingResult The billingResult, which represents the outcome.
         */
        void onPurchaseResponse(BillingResult billingResult, List<Purchase> purchases);
    }


    /**
     * Callback that notifies the result of the querying for owned purchases.
     */
    public interface OnIabQueryPurchasesListener {
        /**
         * Callback to notify that the querying for purchases has finished.
         *
         * @param billingResult The billingResult, which represents the outcome.
         * @param purchases     List containing purchases.
         */
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }
}
