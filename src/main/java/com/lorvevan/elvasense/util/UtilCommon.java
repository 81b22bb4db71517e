package com.lorvevan.elvasense.util;

import android.util.Base64;
import android.util.Patterns;

import com.google.android.gms.common.internal.Asserts;

import java.nio.charset.StandardCharsets;

/**
 * Small shared checks: an e-mail address's form, and the text of a Base64 payload (the hospital
 * and doctor QR codes).
 */
public class UtilCommon {

    public static boolean isEmailValid(CharSequence email) {
        Asserts.checkNotNull(email, "Email Is Null");
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static String getBase64decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
