/*
 * Drives purchases on top of BillingManager and reports finished transactions through UBridge
 * messages. init stores the verification key and creates the manager. pay looks up one product's
 * SkuDetails and launches the purchase flow with this object as the purchase listener, and
 * queryPurchases replays owned purchases as restores. Both paths feed handlePurchase, which
 * verifies the signature, acknowledges the purchase if needed and then hands it to consume.
 * Products whose id contains "subs" are treated as subscriptions and never consumed; every other
 * product is consumed before its completion message is sent.
 */
package com.bellebex;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bellebex.BillingManager.OnIabPurchaseListener;
import com.bellebex.BillingManager.OnIabQueryPurchasesListener;
import com.bellebex.BillingManager.OnIabSetupFinishedListener;
import com.jalbenor.UBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PayHelper implements OnIabPurchaseListener, ConsumeResponseListener {
	public static final String TAG = "PayHelper";

	private BillingManager mBillingManager = null;
	/**
	 * Static, so the key from the latest init on any PayHelper is the one every instance verifies
	 * with.
	 */
	private static String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";
	private HashMap<String, SkuDetails> skuDetailList = new HashMap<>();

	/**
	 * Must run before the query, pay and purchase paths, which call mBillingManager without a null
	 * check. The setup result is only logged; requests made before setup finishes start their own
	 * connection inside BillingManager.
	 */
	public void init(Activity activity,String base64Key) {
		BASE_64_ENCODED_PUBLIC_KEY = base64Key;
		skuDetailList.clear();

		mBillingManager = new BillingManager(activity);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mBillingManager.startSetup(new OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(BillingResult billingResult) {
				Log.d(TAG, "onIabSetupFinished: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
			}
		});
	}

	public void onPurchaseResponse(BillingResult billingResult, List<Purchase> purchases) {
		Log.d(TAG, "buy onPurchaseResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
		// Reached through onPurchasesUpdated after a flow started by pay. A non-OK result, such as
		// a cancelled flow, is ignored, and isRestore is false, so completions go out as
		// callback_completeTransaction.
		if (billingResult.getResponseCode() == BillingResponseCode.OK && null != purchases) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase, false);
			}
		}
	}

	/**
	 * Only logs; consume gives consumeAsync its own listener.
	 */
	public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
		Log.d(TAG, "buy onConsumeResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
	}

	public void queryPurchases() {
		mBillingManager.queryPurchasesAsync(new OnIabQueryPurchasesListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
				int billingResponseCode = billingResult.getResponseCode();
				// Stays false unless an owned product whose id contains "subs" is in the PURCHASED
				// state. A non-OK query result skips the loop and leaves it false.
				boolean isSubBuy = false;

				if (billingResponseCode == BillingResponseCode.OK && null != purchases) {
					for (Purchase purchase : purchases) {
						handlePurchase(purchase, true);
						if (purchase.getSku().contains("subs") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							isSubBuy = true;
						}
					}
				}
				// When no purchased subscription was found, "0" is sent. Otherwise consume sends
				// an expiry time for each verified subscription, later than this callback when
				// acknowledgement has to happen first.
				if (!isSubBuy) {
					UBridge.SendUnityMessage("callback_subscription", "0");
				}
			}
		});
	}

	/**
	 * Builds a one-product query of the given type; the listener receives the whole SkuDetails
	 * list.
	 */
	private void querySkuDetails(final String productId, final String skuType, SkuDetailsResponseListener skuDetailsResponseListener) {
		ArrayList<String> skuList = new ArrayList<>();
		skuList.add(productId);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(skuType);
		mBillingManager.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
	}

	public void queryAllSkuDetails(List<String> productIds, SkuDetailsResponseListener skuDetailsResponseListener) {
		List<String> inAppIds = new ArrayList<>();
		List<String> subIds = new ArrayList<>();
		for (String id : productIds) {
			// Ids are split by whether they contain "subs", giving at most two queries, so the
			// listener can be called twice. Example: ids a_subs and coins_100 give one INAPP query
			// for coins_100 and one SUBS query for a_subs; an empty list issues none.
			if (!id.contains("subs")) {
				inAppIds.add(id);
			} else {
				subIds.add(id);
			}
		}
		if (inAppIds.size() > 0) {
			Log.d(TAG, "queryAllSkuDetails inapp");
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(inAppIds).setType(BillingClient.SkuType.INAPP);
			mBillingManager.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
		}
		if (subIds.size() > 0) {
			Log.d(TAG, "queryAllSkuDetails subs");
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(subIds).setType(BillingClient.SkuType.SUBS);
			mBillingManager.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
		}
	}

	public void pay(Activity activity, final String productId, final String skuType) {
		querySkuDetails(productId, skuType, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
				if (billingResult.getResponseCode() != BillingResponseCode.OK || null == skuDetailsList) {
// 查询失败
					return;
				}
				for (SkuDetails skuDetails : skuDetailsList) {
					// Only the detail whose sku equals productId starts a flow, and each launch
					// makes this object the purchase listener.
					if (productId.equals(skuDetails.getSku())) {
						Log.d(TAG, "SkuDetails: " + skuDetails.toString());
						BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
						mBillingManager.launchPurchaseFlow(activity, billingFlowParams, PayHelper.this);
					}
				}
			}
		});
	}

	private void handlePurchase(final Purchase purchase, final boolean isRestore) {
		Log.d(TAG, "handlePurchase | " + purchase.toString());
		Log.d(TAG, "handlePurchase purchaseState: " + purchase.getPurchaseState());
		// Only PURCHASED purchases are processed; PENDING and other states are skipped without any
		// message.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// 若签名错误直接返回

			if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
				// A failed signature check stops processing: no acknowledgement, no consume, no
				// message.
				Log.d(TAG, "verifyValidSignature fail");
				return;
			}
			// 如果未确认，则确认
			if (!purchase.isAcknowledged()) {
				Log.d(TAG, "purchase not isAcknowledged");
				// Acknowledgement comes first; consume runs only from an OK acknowledgement
				// callback, so a failed acknowledgement sends no completion message.
				AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
				mBillingManager.acknowledge(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
						if (billingResult.getResponseCode() == BillingResponseCode.OK) {
							consume(purchase, isRestore);
						}
					}
				});
			} else {
				Log.d(TAG, "purchase isAcknowledged");
				consume(purchase, isRestore);
			}
		}
	}

	public void consume(Purchase purchase, boolean isRestore) {
		Log.d(TAG, "consume | " + purchase.toString());
		// 如果不是消耗品, 则无需消耗.
		if (purchase.getSku().contains("subs")) {
// 订阅类型购买
			Calendar calendar = Calendar.getInstance();
			// Expiry sent on callback_subscription, in epoch seconds: now plus 604800 (7*24*3600)
			// when auto-renewing, else now plus 86400. Example: a clock reading of 1,000,000 s
			// gives 1,604,800 for a renewing subscription.
			long cancelTime = 0;
			if(purchase.isAutoRenewing()){
				cancelTime = calendar.getTimeInMillis()/1000 + 7*24*3600;//一周
			}else{
				cancelTime = calendar.getTimeInMillis()/1000 + 24*3600;//一天

			}

			// Restores report callback_restoreTransaction, new purchases
			// callback_completeTransaction; both then send the same expiry value.
			if (isRestore) {
				UBridge.SendUnityMessage("callback_restoreTransaction", purchase.getSku());
				UBridge.SendUnityMessage("callback_subscription", String.valueOf(cancelTime));
			} else {
				// 发送消息
				Log.d(TAG, "Sub Iap Not Need Consume" + purchase.getSku());
				UBridge.SendUnityMessage("callback_completeTransaction", purchase.getSku());
				UBridge.SendUnityMessage("callback_subscription", String.valueOf(cancelTime));
			}
		} else {// 消耗性商品
			// Non-subscription products are consumed so they can be bought again; the completion
			// message is sent only after an OK consume response.
			ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
			mBillingManager.consumeAsync(consumeParams, new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
					Log.d(TAG, "onConsumeResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
					if (billingResult.getResponseCode() == BillingResponseCode.OK) {
						// 发送商品信息
						UBridge.SendUnityMessage("callback_completeTransaction", purchase.getSku());
					}
				}
			});
		}

	}

	/**
	 * Does nothing before init; otherwise BillingManager.dispose, which acts only while its client
	 * is ready.
	 */
	public void dispose() {
		if (mBillingManager != null) {
			mBillingManager.dispose();
		}
	}

	/**
	 * Throws a RuntimeException while the key still contains "CONSTRUCT_YOUR", which holds until
	 * init sets another key. Otherwise it returns Security.verifyPurchase's answer, and an
	 * IOException counts as a failed check.
	 */
	private boolean verifyValidSignature(String signedData, String signature) {
		// For security purposes, you should never put your key directly into your source code.
		// This in order to control your key. Note that this procedure is not absolutely secure.
		if(BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")){
			throw new RuntimeException("Please update your app's public key at: " + "BASE_64_ENCODED_PUBLIC_KEY");
		}
		Log.d(TAG,BASE_64_ENCODED_PUBLIC_KEY+" signedData:"+signedData+"signature:"+signature);
		try {
			return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
		} catch (IOException e) {
			Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
			return false;
		}
	}

}
