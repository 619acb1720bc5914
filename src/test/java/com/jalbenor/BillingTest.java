/*
 * Runs purchases end to end through the activity, this build's BillingClient and Security. setUp
 * gives each test a new RSA key pair, and the activity reads its public half from meta-data, so
 * pay can sign purchases that pass or fail verification as a test needs. Unity messages are read
 * from the Unity log tag and cleared on each read, so every assertion sees only what the calls
 * just before it produced.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bellebex.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Message expected for coin_pack_1: catalogue fields joined by #%#, ending with an empty
     * field.
     */
    private static final String COIN = "updateProductIdentifiers(coin_pack_1#%#$0.99#%#Coin Pack 1#%#100 coins#%#)";
    private KeyPair keys;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("base64PublicKey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // paid is static, so purchases left by an earlier test are dropped before the activity
        // connects.
        BillingClient.paid.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Start-up messages are dropped, so the first unity() call sees only the test's own.
        ShadowLog.clear();
    }

    /** Puts a paid purchase of sku in the store, its JSON signed over signedJson. */
    private void pay(String sku, String signedJson) throws Exception {
        // BillingClient matches consume and acknowledge calls on the token t-<sku>.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\",\"purchaseState\":0,\"autoRenewing\":true}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // Signed with the default charset but verified as UTF-8, which gives the same bytes
        // because the JSON is ASCII. A different signedJson gives a signature that fails.
        signer.update((signedJson != null ? signedJson : json).getBytes());
        BillingClient.paid.put(sku, new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)));
    }

    /** The messages sent to Unity since the last call, without "__mtapplication__.callback_". */
    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag("Unity").forEach(item -> messages.add(item.msg.replace("__mtapplication__.callback_", "")));
        ShadowLog.clear();
        return messages;
    }

    private static void assertWeekFromNow(String message) {
        // With every non-digit removed, the number must be now plus 7 days in epoch seconds,
        // within 5; e.g. now at 1000 s expects 605800.
        assertEquals(System.currentTimeMillis() / 1000 + 7 * 24 * 3600, Long.parseLong(message.replaceAll("\\D", "")), 5);
    }

    @Test
    public void consumableIsDeliveredOnceAndBillingEndsWithTheActivity() throws Exception {
        pay("coin_pack_1", null);
        activity.RequestBuy("coin_pack_1");
        assertEquals(Collections.singletonList("completeTransaction(coin_pack_1)"), unity());

        activity.SyncNetIapProducts("coin_pack_1");
        // The coin was consumed, so it is not restored; only subscription(0) and its product
        // message follow.
        assertEquals(Arrays.asList("subscription(0)", COIN), unity());

        // After destroy the product query gives no message, so billing has ended with the
        // activity.
        controller.pause().stop().destroy();
        activity.SyncNetIapProducts("coin_pack_1");
        assertEquals(Collections.singletonList("subscription(0)"), unity());
    }

    @Test
    public void subscriptionIsBoughtThenRestored() throws Exception {
        pay("vip_subs_week", null);
        activity.RequestBuy("vip_subs_week");
        List<String> messages = unity();
        assertEquals(Arrays.asList("completeTransaction(vip_subs_week)", messages.get(1)), messages);
        assertWeekFromNow(messages.get(1));

        activity.SyncNetIapProducts("coin_pack_1#%#vip_subs_week");
        messages = unity();
        assertEquals(Arrays.asList("restoreTransaction(vip_subs_week)", messages.get(1), COIN,
                "updateProductIdentifiers(vip_subs_week#%#$1.99#%#VIP Week#%#VIP for a week#%#)"), messages);
        assertWeekFromNow(messages.get(1));
    }

    @Test
    public void unpaidOrBadlySignedPurchasesDeliverNothing() throws Exception {
        activity.RequestBuy("coin_pack_2");
        // The signature covers a shorter JSON than the one the purchase carries, so verification
        // fails and nothing is delivered.
        pay("coin_pack_2", "{\"productId\":\"coin_pack_2\"}");
        activity.RequestBuy("coin_pack_2");
        assertEquals(Collections.emptyList(), unity());

        assertFalse(Security.verifyPurchase("", "{}", "c2ln"));
        // A key string that is not an X.509 public key throws rather than returning false.
        assertThrows(java.io.IOException.class, () -> Security.verifyPurchase("bm90IGEga2V5", "{}", "c2ln"));
    }
}
