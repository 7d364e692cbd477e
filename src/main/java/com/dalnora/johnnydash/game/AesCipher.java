/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding into Base64 text, and decrypts that
 * text back. The constructor hashes a 30-character seed from KeySeedGenerator with SHA-256 to make
 * the key, and creates the IV once. encrypt and decrypt then reuse both, so decrypt only reverses
 * output made with the same key and IV.
 */
package com.dalnora.johnnydash.game;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    // 256 bits = 32 bytes Encryption

    private final SecretKeySpec key;
    private AlgorithmParameterSpec iv;


    public AesCipher() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        KeySeedGenerator ksg = new KeySeedGenerator();
        String seed = ksg.randomString(30);
        byte[] keyStart = seed.getBytes("UTF-8");

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyStart);

        // SHA-256 yields exactly 32 bytes, so the copy takes the whole digest as an AES-256 key.
        byte[] keyBytes = new byte[32]; // 256 bit key space
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);

        key = new SecretKeySpec(keyBytes, "AES");

        iv = createIv();
    }

    /**
     * Returns a 16-byte IV, matching the AES block size.
     */
    public AlgorithmParameterSpec createIv() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);
        return new IvParameterSpec(iv);
    }

    public String encrypt(String valueToEnc) {
        String eValue;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedValue = c.doFinal(valueToEnc.getBytes("UTF-8"));
            // Base64.DEFAULT wraps long output with line breaks.
            eValue = new String(Base64.encode(encryptedValue, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException("Encrypt: ", e);
        }
        return eValue;
    }

    public String decrypt(String encryptedValue) {
        String unencryptedValue;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] valueByte = Base64.decode(encryptedValue, Base64.DEFAULT);
            byte[] decryptedValue = c.doFinal(valueByte);
            unencryptedValue = new String(decryptedValue, "UTF-8");
        } catch (Exception e) {
            // Bad Base64, or a key or IV that differs from encryption, ends up here as a
            // RuntimeException that wraps the cause.
            throw new RuntimeException("Decrypt: ", e);
        }
        return unencryptedValue;
    }

}
