/*
 * Stand-in PC program (stubs/, see README): the PC's side of the app's crypto.
 * AES/GCM with a 12-byte IV and the 16-byte tag carried apart from the ciphertext; the key is
 * PBKDF2WithHmacSHA256 (256 bits) over the phone's device id with its digits and other characters
 * interleaved, salted as the app salts it, with pin % 100 + pin / 100 iterations (the rule of
 * app/crypto/CipherUtilsKt.kt). The app's own functions can't serve here: on a desktop JDK its
 * GCM decrypt (IvParameterSpec) and its PBKDF2-typed key are refused by the AES cipher.
 * The older service wraps a fresh AES key with the PC's RSA public key (RSA/ECB/PKCS1Padding).
 */
package stubs.pc;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class PcCrypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PcCrypto() {
    }

    public static SecretKey pinKey(String deviceId, int pin, byte[] salt) throws GeneralSecurityException {
        String id = deviceId.replace("-", "");
        StringBuilder digits = new StringBuilder(), others = new StringBuilder(), password = new StringBuilder();
        for (char c : id.toCharArray()) {
            (Character.isDigit(c) ? digits : others).append(c);
        }
        for (int i = 0; i < id.length(); i++) {
            if (i < digits.length()) password.append(digits.charAt(i));
            if (i < others.length()) password.append(others.charAt(i));
        }
        PBEKeySpec spec = new PBEKeySpec(password.toString().toCharArray(), salt, pin % 100 + pin / 100, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /** Returns {data, iv, tag}. */
    public static byte[][] encrypt(SecretKey key, byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] out = cipher.doFinal(plain);
        return new byte[][] {Arrays.copyOf(out, out.length - 16), iv, Arrays.copyOfRange(out, out.length - 16, out.length)};
    }

    public static byte[] decrypt(SecretKey key, byte[] data, byte[] iv, byte[] tag) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] all = Arrays.copyOf(data, data.length + tag.length);
        System.arraycopy(tag, 0, all, data.length, tag.length);
        return cipher.doFinal(all);
    }

    public static byte[] rsaDecrypt(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** A text field of the older service: Base64 (with line breaks) of the RSA-encrypted text. */
    public static String rsaText(PrivateKey key, String field) throws GeneralSecurityException {
        return new String(rsaDecrypt(key, Base64.getMimeDecoder().decode(field)));
    }
}
