/*
 * Encryption and decryption share makeCipher, which derives an AES key from the passphrase held by
 * the instance and the salt of each text, so a text decrypts only under the same passphrase.
 * encrypt draws a fresh salt and IV and packs them ahead of the encrypted bytes; decrypt splits
 * the decoded bytes at the same fixed lengths, so SALT_LENGTH and IV_LENGTH must match on both
 * sides.
 */
package com.elronor.android.util;

import android.util.Base64;

import com.elronor.android.login.model.CipherText;
import com.google.common.base.Optional;
import com.google.common.primitives.Bytes;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts saved credentials with AES under a key derived from the given passphrase and a random
 * salt. A cipher text is the salt, then the random IV, then the encrypted bytes, in Base64.
 */
public class EncryptionUtils {

    private static final String TAG = EncryptionUtils.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    /**
     * Held by reference, not copied: clearing the caller's array afterwards changes the key that
     * every later call derives.
     */
    private final char[] passphrase;

    public EncryptionUtils(char[] passphrase) {
        this.passphrase = passphrase;
    }

    public CipherText encrypt(String plainText) {
        try {
            byte[] salt = new byte[SALT_LENGTH];
            // A new salt and IV on each call, so encrypting the same text twice gives different
            // cipher texts.
            new SecureRandom().nextBytes(salt);
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = makeCipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(plainText.getBytes(UTF_8));
            return new CipherText(Base64.encodeToString(Bytes.concat(salt, iv, encrypted), Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /**
     * Absent when the cipher text is missing, malformed or was made under another key.
     */
    public Optional<String> decrypt(CipherText cipherText) {
        String result = null;
        if (cipherText != null && cipherText.getCipherText() != null) {
            try {
                byte[] bytes = Base64.decode(cipherText.getCipherText(), Base64.NO_WRAP);
                // Anything of 32 bytes or fewer, the salt and IV alone, gives absent without a log
                // entry.
                if (bytes.length > SALT_LENGTH + IV_LENGTH) {
                    byte[] salt = Arrays.copyOfRange(bytes, 0, SALT_LENGTH);
                    byte[] iv = Arrays.copyOfRange(bytes, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
                    byte[] encrypted = Arrays.copyOfRange(bytes, SALT_LENGTH + IV_LENGTH, bytes.length);
                    result = new String(makeCipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(encrypted), UTF_8);
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // Bad Base64 raises IllegalArgumentException, and a wrong key or damaged bytes
                // raise a GeneralSecurityException such as a padding failure; both end as absent.
                Logger.warn(TAG, "unable to decrypt", e);
            }
        }
        return Optional.fromNullable(result);
    }

    private Cipher makeCipher(int mode, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // 1,300,000 PBKDF2 iterations and a 128-bit key; the derivation runs on every encrypt and
        // decrypt, because the key depends on each text's own salt.
        PBEKeySpec keySpec = new PBEKeySpec(passphrase, salt, 1300000, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
