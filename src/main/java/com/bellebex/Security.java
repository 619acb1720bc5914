/*
 * Checks a base64 RSA signature over purchase data with a base64 X.509 public key. A key that
 * cannot be decoded or parsed is raised as IOException, while every failure in the signature step
 * only yields false.
 */
package com.bellebex;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private half of the app's Google Play key.
 */
public class Security {
    /**
     * False when any argument is empty or the signature (base64 SHA1withRSA over signedData) does
     * not match; IOException when the key is not a base64 X.509 RSA public key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            // Base64.DEFAULT accepts line breaks; bad base64 throws IllegalArgumentException,
            // which is caught below with the key-spec errors.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid public key", e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature must cover exactly the UTF-8 bytes of signedData.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // Bad base64 in the signature ends here as false, not as an exception.
            return false;
        }
    }
}
