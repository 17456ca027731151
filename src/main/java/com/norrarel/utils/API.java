/*
 * Builds a random salt and its MD5 signature when constructed, exposed to Gson as "salt" and
 * "sign", and offers static string helpers for MD5 hex and Base64.
 */
package com.norrarel.utils;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class API {

    @SerializedName("salt")
    @Expose
    private final String salt;

    @SerializedName("sign")
    @Expose
    private final String sign;

    public API() {
        // The salt is a value from 0 to 899 as decimal text, e.g. 417 becomes "417".
        salt = "" + randomSalt();
        // The fixed key is followed by the salt, so every instance carries a fresh matching pair.
        sign = md5("API_SIGN_KEY_PLACEHOLDER" + salt);
    }

    private int randomSalt() {
        Random rand = new SecureRandom();
        return rand.nextInt(900);
    }

    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // %02x pads each byte to two lowercase digits, e.g. 0x0a gives "0a", so the result
                // is always 32 characters.
                hexString.append(String.format("%02x", messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toBase64(String value) {
        byte[] data = Base64.encode(value.getBytes(), Base64.DEFAULT);
        return new String(data);
    }
}
