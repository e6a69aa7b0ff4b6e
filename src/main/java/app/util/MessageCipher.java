package app.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The notification bridge's message cipher: AES/GCM/NoPadding (the app's cipher) under the PIN
 * key, a fresh 12-byte IV per message; the text sent is Base64 of IV, ciphertext and 16-byte tag.
 */
public final class MessageCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    private MessageCipher() {
    }

    public static String encrypt(String message, SecretKeySpec key) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    public static String decrypt(String message, SecretKeySpec key) throws GeneralSecurityException {
        byte[] all = Base64.getDecoder().decode(message.trim());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }
}
