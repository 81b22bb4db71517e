/*
 * RSA helper that encrypts a string with a PEM or bare Base64 public key and returns the
 * ciphertext as one-line Base64. Static holders for a public and a private key string sit beside
 * it, but getEncrypt reads neither; the key is passed in as a parameter.
 */
package com.lorvevan.elvasense.com;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptLib {

    private static String pubKey;
    private static String privKey;

    /**
     * Any exception, such as a malformed key, is printed and produces an empty result instead of
     * being thrown to the caller.
     */
    public static String getEncrypt(String input, String pubkey) {
        String encypt = "";
        System.out.println("encrypting with publick key : " + CryptLib.getKeyOnly(pubkey));
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(CryptLib.getKeyOnly(pubkey), Base64.DEFAULT));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pk = kf.generatePublic(spec);
            System.out.println(pk.toString());
            // PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11; a 2048-bit
            // key accepts at most 245 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            byte[] base64EncryptData = cipher.doFinal(input.getBytes());
            encypt = Base64.encodeToString(base64EncryptData, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encypt;
    }

    /**
     * Removes the PEM header, the footer and the line feeds, so only the Base64 body is left for
     * decoding.
     */
    public static String getKeyOnly(String allkey) {
        allkey = allkey.replaceAll("-----BEGIN PUBLIC KEY-----", "")
                .replaceAll("-----END PUBLIC KEY-----", "")
                .replaceAll("\n", "").trim();

        return allkey;
    }

    public static String getPubKey() {
        return pubKey;
    }

    public static void setPubKey(String pubKey) {
        CryptLib.pubKey = pubKey;
    }

    public static String getPrivKey() {
        return privKey;
    }

    public static void setPrivKey(String privKey) {
        CryptLib.privKey = privKey;
    }
}
