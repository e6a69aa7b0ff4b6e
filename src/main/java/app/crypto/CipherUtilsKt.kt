/*
 * Wraps AES-GCM encryption and decryption around EncryptedData, which keeps key, IV, tag and
 * ciphertext as separate arrays. encrypt and encryptWithKey cut the 16-byte tag off the end of the
 * cipher output, and decrypt joins it back before doFinal, so all three depend on that layout.
 * deriveKey runs PBKDF2 over a password built from the device id and salt bytes cached in
 * PhotoSyncSession, giving a SecretKey that can be passed to encryptWithKey. encryptWithPublicKey
 * and encryptText RSA-encrypt bytes with a Base64 X.509 public key read from AppPrefs.
 */
package app.crypto

import android.content.Context
import android.util.Base64
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.securitychecker.util.SecurityCheckerUtil
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec

fun decodeBase64(data: ByteArray): ByteArray {
    return Base64.decode(data, Base64.DEFAULT)
}

/**
 * With fromBase64 only data is Base64-decoded, while key, iv and tag are used as stored, so they
 * must already be raw bytes, as fromBase64Parts produces them. For example, 100 data bytes and a
 * 16-byte tag give a 116-byte buffer.
 */
fun decrypt(encryptData: EncryptedData, fromBase64: Boolean): ByteArray {
    val key = encryptData.key
    var data = encryptData.data
    val tag = encryptData.tag
    if (fromBase64) {
        data = decodeBase64(data!!)
    }
    return try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(encryptData.iv))
        // GCM expects the tag appended to the ciphertext
        val total = ByteArray(data!!.size + tag!!.size)
        System.arraycopy(data, 0, total, 0, data.size)
        System.arraycopy(tag, 0, total, data.size, tag.size)
        cipher.doFinal(total)
    } catch (e: AEADBadTagException) {
        throw AEADBadTagException("decrypt error")
    } catch (e: Exception) {
        e.printStackTrace()
        throw Exception("unknown error, " + e.message, e)
    }
}

/**
 * Each call makes a fresh 256-bit AES key and encrypts the first length bytes of body. The
 * provider chooses the IV at init, and it is read back through cipher.iv.
 */
fun encrypt(body: ByteArray?, length: Int): EncryptedData {
    val keyGenerator: KeyGenerator? = try {
        KeyGenerator.getInstance("AES")
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }
    val key: SecretKey? = if (keyGenerator == null) {
        null
    } else {
        keyGenerator.init(256)
        keyGenerator.generateKey()
    }
    var sEncryptData: EncryptedData?
    try {
        val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        var encrypted: ByteArray? = cipher.doFinal(body, 0, length)
        // The last 16 bytes of the GCM output are the authentication tag
        val sPoint: Int = encrypted!!.size - 16
        // For a 10-byte body, GCM returns 26 bytes: sPoint is 10, the tag is bytes 10 to 25 and
        // the ciphertext is bytes 0 to 9.
        val tag: ByteArray = Arrays.copyOfRange(encrypted, sPoint, encrypted.size)
        encrypted = Arrays.copyOfRange(encrypted, 0, sPoint)
        sEncryptData = EncryptedData(key, cipher.iv, tag, encrypted)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: BadPaddingException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: IllegalBlockSizeException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: NoSuchPaddingException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: java.security.InvalidKeyException) {
        e.printStackTrace()
        sEncryptData = null
    }
    // If any of the caught exceptions occurred, the result still carries the key but has null iv,
    // tag and data.
    return sEncryptData ?: return EncryptedData(key, null, null, null)
}

/**
 * Splits the output the same way as encrypt, but uses the caller's key. With fromBase64, the tag,
 * ciphertext and IV are each Base64-encoded with flag 0 (DEFAULT), so the returned arrays hold
 * ASCII text rather than raw bytes.
 */
fun encryptWithKey(
    body: ByteArray,
    length: Int,
    key: SecretKey,
    fromBase64: Boolean
): EncryptedData {
    var sEncryptData: EncryptedData?
    try {
        val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        var encrypted: ByteArray? = cipher.doFinal(body, 0, length)
        // The last 16 bytes of the GCM output are the authentication tag
        val sPoint: Int = encrypted!!.size - 16
        var array1: ByteArray
        if (fromBase64) {
            array1 = Base64.encode(Arrays.copyOfRange(encrypted, sPoint, encrypted.size), 0)
        } else {
            array1 = Arrays.copyOfRange(encrypted, sPoint, encrypted.size)
        }
        val tag: ByteArray = array1
        val array: ByteArray
        if (fromBase64) {
            array = Base64.encode(Arrays.copyOfRange(encrypted, 0, sPoint), 0)
        } else {
            array = Arrays.copyOfRange(encrypted, 0, sPoint)
        }
        encrypted = array
        val ivArray: ByteArray
        if (fromBase64) {
            ivArray = Base64.encode(cipher.iv, 0)
        } else {
            ivArray = cipher.iv
        }
        sEncryptData = EncryptedData(key, ivArray, tag, encrypted)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: BadPaddingException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: IllegalBlockSizeException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: NoSuchPaddingException) {
        e.printStackTrace()
        sEncryptData = null
    } catch (e: java.security.InvalidKeyException) {
        e.printStackTrace()
        sEncryptData = null
    }
    return sEncryptData ?: return EncryptedData(key, null, null, null)
}

/**
 * Returns the Base64 text of the RSA ciphertext, or an empty string when encryptWithPublicKey
 * yields null.
 */
fun encryptText(context: Context?, txt: String): String {
    val myTxt = encryptWithPublicKey(context, txt.toByteArray())
    return if (null != myTxt) Base64.encodeToString(myTxt, Base64.DEFAULT) else ""
}

/**
 * Returns null when the stored key string is empty, or when any step throws, since every exception
 * is caught and ret stays null. With PKCS#1 padding, input longer than the key size minus 11 bytes
 * makes doFinal throw.
 */
fun encryptWithPublicKey(context: Context?, bytes: ByteArray?): ByteArray? {
    var ret: ByteArray? = null
    try {
        val str: String? = AppPrefs.getInstance()!!.getStringPref(context!!, "key_host_public_key")
        if (str != null && str.isEmpty()) {
            return null
        }
        val publicBytes = Base64.decode(str, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(publicBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(keySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        ret = cipher.doFinal(bytes)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ret
}

// Interleaves the digits and the other characters of the device id
fun buildPassword(context: Context?): String {
    // Hyphens are stripped first, then digits and other characters are split into two strings that
    // each keep their original order.
    val androidId = AppPrefs.getInstance()!!.getAndroidId(context!!)!!.replace("-", "")
    var number = ""
    var alpha = ""
    for (c in androidId) {
        if (c.isDigit()) number += c else alpha += c
    }
    // Running androidId.length passes is enough because each pass consumes at least one character
    // until both strings are empty. For example, a1b2c gives 1, a, 2, b, then c alone: 1a2bc.
    val sb = StringBuilder(androidId.length)
    var numberIndex = 0
    var alphaIndex = 0
    for (i in 0 until androidId.length) {
        if (numberIndex < number.length) {
            sb.append(number[numberIndex++])
        }
        if (alphaIndex < alpha.length) {
            sb.append(alpha[alphaIndex++])
        }
    }
    return sb.toString()
}

fun deriveKey(context: Context, iterationCount: Int): SecretKey {
    val password: CharArray = buildPassword(context).toCharArray()
    // Folds the count: 12345 gives 45 + 123 = 168. An input of 0 gives 0, which PBEKeySpec
    // rejects.
    val iterations = iterationCount % 100 + iterationCount / 100
    // Salt bytes are decoded once from the result of SecurityCheckerUtil.decryptString and cached
    // on the session singleton. Later calls reuse them until keyBytes is cleared.
    if (PhotoSyncSession.getInstance()!!.keyBytes == null) {
        PhotoSyncSession.instance!!.keyBytes = Base64.decode(
            SecurityCheckerUtil.decryptString("qi3oZr8pB+vri+NgzlxW5c1XUp0n0pObyHq+WicrHsW/7IA+pc7NsthGBHYhdI17BLj1wlqQ7AmDSvlkB1JRtXX6tkD2RxNU"),
            Base64.DEFAULT
        )
    }
    // The final 256 is the derived key length in bits.
    val pbeKeySpec = PBEKeySpec(
        password,
        PhotoSyncSession.instance!!.keyBytes,
        iterations,
        256
    )
    val secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(pbeKeySpec)
    return secretKey
}

/**
 * The arguments arrive in the order data, tag, iv, but the constructor takes iv, tag, data. The
 * result suits decrypt with fromBase64 false.
 */
fun fromBase64Parts(key: SecretKey, encryptedBytes: String, tag: String, iv: String): EncryptedData {
    return EncryptedData(
        key,
        Base64.decode(iv, Base64.DEFAULT),
        Base64.decode(tag, Base64.DEFAULT),
        Base64.decode(encryptedBytes, Base64.DEFAULT)
    )
}

/**
 * Reorders the arguments into the constructor's order and passes the same array references.
 */
fun fromBytes(key: SecretKey, encryptedBytes: ByteArray, tag: ByteArray, iv: ByteArray): EncryptedData {
    return EncryptedData(key, iv, tag, encryptedBytes)
}

/**
 * Holds one AES-GCM message with the tag kept apart from the ciphertext. Only data is mutable, and
 * decrypt replaces it locally, not here.
 */
class EncryptedData(
    val key: SecretKey?,
    val iv: ByteArray?,
    val tag: ByteArray?,
    var data: ByteArray?
)
