/*
 * Keeps one shared mirroring state, created lazily by Instances.getInstance or the companion's
 * getInstance, which both use the same instance field. startScreenCaptureService starts
 * WebRTCMirrorService, which then calls startMirroring; that call moves IDLE to MIRRORING and
 * builds a PhotoSyncWebRtcClient. disconnect queues teardown on the executor of the client that
 * the current state names, and always leaves the state IDLE. encrypt and decrypt run AES/GCM with
 * keyHolder's key, carrying the ciphertext, IV and tag as separate values.
 */
package com.lge.photosync.webrtc

import android.content.Context
import android.content.Intent
import android.os.Build
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.random.asKotlinRandom
import org.json.JSONObject
import org.webrtc.ScreenCapturerAndroid
import app.webrtc.signal.MirrorStopTask
import app.webrtc.signal.ResourceReleaser
import app.webrtc.signal.SecretKeyHolder

class MirrorManager {
    var peerClient: PeerClient? = null
    var webRtcClient: PhotoSyncWebRtcClient? = null
    /**
     * Chooses the branch that disconnect takes; startMirroring acts only from IDLE.
     */
    var state: MirrorState = MirrorState.IDLE
    var sessionId: Int = -1
    var connected: Boolean = false
    /** "ip:port" of the PC's signalling server, given with the mirroring request. */
    var serverAddress: String? = null
    var listener: StateListener? = null
    /** The PC's mirroring status (hub MoonshotStatus): 0, 4, 8 or -1. */
    var mirrorHopVersion: Int = 0
    /** True while the app may drop the SignalR connection when it goes to the background. */
    var isSignalRReady: Boolean = true
    /** Set to 0 when the main screen is destroyed. */
    var connectCount: Int = 0
    /** The screen orientation to restore when the extension viewer ends. */
    var prevOrientation: Int = -1

    enum class MirrorState {
        IDLE,
        MIRRORING,
        EXTENSION;
    }

    interface StateListener {
        fun onConnected()
        fun onDisconnected()
    }

    interface MirrorCallback {
        fun onMirrorStopped()
    }

    val keyHolder: SecretKeyHolder = SecretKeyHolder()

    /**
     * Decodes all three inputs from Base64 and takes the tag length from the tag's size, so a
     * 16-byte tag gives 128 bits. Bad Base64, a wrong key or a failed tag check is caught and
     * printed, and the caller then gets the literal string "null" instead of an exception.
     */
    fun decrypt(inputText: String, iv: String, tag: String): String {
        var result: String = "null"
        try {
            val inputBytes = Base64.getDecoder().decode(inputText)
            val ivBytes: ByteArray = Base64.getDecoder().decode(iv)
            val tagBytes: ByteArray = Base64.getDecoder().decode(tag)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val spec = GCMParameterSpec(tagBytes.size * 8, ivBytes)
            cipher.init(Cipher.DECRYPT_MODE, keyHolder.secretKey, spec)
            // The ciphertext goes in first and the tag last through doFinal, which checks the tag;
            // only the bytes that doFinal returns become the result.
            cipher.update(inputBytes)
            val decryptedBytes: ByteArray = cipher.doFinal(tagBytes)
            result = String(decryptedBytes, Charsets.UTF_8)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Teardown runs as a task on the client's executor rather than inline. In EXTENSION the
     * listener hears onDisconnected before the session fields are reset and is then dropped, so it
     * is told at most once; with no peerClient, nothing in that branch is reset. Every path, IDLE
     * included, ends in IDLE with isSignalRReady true.
     */
    fun disconnect() {
        when (state) {
            MirrorState.MIRRORING -> {
                webRtcClient?.apply {
                    val stopTask = MirrorStopTask(this)
                    executor.execute(stopTask)
                }
            }

            MirrorState.EXTENSION -> {
                peerClient?.also {
                    val stopTask = ResourceReleaser(it, 0)
                    it.executor.execute(stopTask)
                    listener?.onDisconnected()
                    sessionId = -1
                    connected = false
                    listener = null
                }
            }

            else -> {}
        }
        state = MirrorState.IDLE
        isSignalRReady = true
    }

    fun encrypt(src: String): JSONObject {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The nonce is 12 characters picked with SecureRandom from a 62-character set; being
        // ASCII, they encode to exactly 12 bytes for the IV.
        val nonceSpec = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val nonceRandom = SecureRandom().asKotlinRandom()
        val nonce = (1..12)
            .map { nonceSpec.random(nonceRandom) }
            .joinToString("")
        val spec = GCMParameterSpec(128, nonce.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, keyHolder.secretKey, spec)
        val plainText = src.toByteArray()
        // getOutputSize counts the 16-byte tag, so a 5-byte input gives a 21-byte buffer, where
        // enc is bytes 0 to 4 and tag is bytes 5 to 20.
        val buffer = ByteArray(cipher.getOutputSize(plainText.size))
        var offset = 0
        offset += cipher.update(plainText, 0, plainText.size, buffer, offset)
        // Appends any remaining ciphertext and the tag at the offset reached by update, filling
        // the buffer to its end.
        cipher.doFinal(ByteArray(0), 0, 0, buffer, offset)
        val enc = buffer.copyOfRange(0, buffer.size - 16)
        val tag = buffer.copyOfRange(buffer.size - 16, buffer.size)
        val result = JSONObject()
        result.put("enc", enc)
        result.put("iv", cipher.iv)
        result.put("tag", tag)
        return result
    }

    /**
     * Starts WebRTCMirrorService with the screen's size and density, the screen-capture grant and
     * the PC's address; the service then calls startMirroring.
     */
    fun startScreenCaptureService(context: Context, resultCode: Int, data: Intent) {
        // Width and height are the display's current pixel size; a null serverAddress reaches the
        // service as a null ip.
        val metrics = context.resources.displayMetrics
        val intent = Intent(context, WebRTCMirrorService::class.java)
            .putExtra("width", metrics.widthPixels)
            .putExtra("height", metrics.heightPixels)
            .putExtra("dpi", metrics.densityDpi)
            .putExtra("data", data)
            .putExtra("ip", serverAddress)
        // The service makes itself a foreground service only from Q on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * A call made while MIRRORING or EXTENSION is ignored, so an existing client is never replaced
     * here; the state is set before the client is built.
     */
    fun startMirroring(
        context: Context?,
        callback: MirrorCallback,
        capturer: ScreenCapturerAndroid?,
        remoteIp: String?,
        width: Int,
        height: Int,
        dpi: Int
    ) {
        if (state == MirrorState.IDLE) {
            state = MirrorState.MIRRORING
            webRtcClient = PhotoSyncWebRtcClient(
                context,
                callback,
                capturer,
                remoteIp,
                width,
                height,
                dpi
            )
        }
    }

    object Instances {
        @JvmStatic
        fun getInstance(): MirrorManager? {
            // Creates the manager on first use and stores it in the companion field, so later
            // calls return that same object until the field is reassigned.
            if (MirrorManager.instance == null) {
                MirrorManager.instance = MirrorManager()
            }
            return MirrorManager.instance
        }
    }

    companion object {
        @JvmField
        var instance: MirrorManager? = null

        @JvmStatic
        fun getInstance(): MirrorManager? = Instances.getInstance()
    }
}
