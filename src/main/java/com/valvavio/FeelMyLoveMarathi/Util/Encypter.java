/*
 * Turns text into a Base64 string and back, using an AES key derived from a key text. encypt and
 * decrpt share the private cipher helper, so both derive the same key from the same key text. The
 * stored form is the 16-byte IV followed by the cipher text, which decrpt splits again. Any
 * failure, such as a wrong key or damaged input, comes out as IllegalStateException.
 */
package com.valvavio.FeelMyLoveMarathi.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the message text that the store keeps: AES-128 in CBC mode under a key made from the
 * SHA-256 of the given key text, with a random IV before the cipher text, all in Base64.
 */
public class Encypter {
    private static final int IV_LENGTH = 16;

    public static String encypt(String text, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on each call makes two encryptions of the same text differ. For example,
            // 5 bytes of text pad to one 16-byte block, giving 32 stored bytes and 44 Base64
            // characters.
            new SecureRandom().nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, key, iv)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
            System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    public static String decrpt(String text, String key) {
        try {
            byte[] stored = Base64.decode(text, Base64.NO_WRAP);
            byte[] iv = Arrays.copyOf(stored, IV_LENGTH);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv)
                    .doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decrypt", e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first 16 digest bytes are used, giving a 128-bit key.
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
