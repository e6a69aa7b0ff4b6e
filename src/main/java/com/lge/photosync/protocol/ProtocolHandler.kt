/*
 * Base for the two sync protocols. It owns a gRPC channel and a SignalR channel for one context
 * and declares the operations that ProtocolManager and the token callbacks drive, each reporting
 * through one of the nested callback interfaces. initGrpcChannel builds the main channel once,
 * from the saved IP address and port. initSignalRClient replaces the second channel on every call.
 * readChunk and exifRotation are helpers for subclasses that read image data.
 */
package com.lge.photosync.protocol

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import io.grpc.ManagedChannel
import io.grpc.okhttp.OkHttpChannelBuilder
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailFile
import app.crypto.AppPrefs
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class ProtocolHandler(val context: Context) {

    val TAG: String = ProtocolHandler::class.java.simpleName

    /**
     * Built on first use by initGrpcChannel; stays null if building failed.
     */
    var grpcChannel: ManagedChannel?=  null

    /**
     * Also a gRPC channel, built and replaced by initSignalRClient.
     */
    var signalRClient: ManagedChannel? = null

    /**
     * One thread shared by every SignalR channel this handler builds, so their calls run one at a
     * time.
     */
    private val signalRExecutor: ExecutorService = Executors.newSingleThreadExecutor()


    interface TokenResultCallback {
        fun onSuccess(token : String?)
        fun onError()
    }

    interface GrpcResultCallback {
        fun onSuccess(code : Int)
        fun onMessage(message : String)
    }

    interface ResultCallback {
        fun onSuccess(result : String)
        fun onError()
    }

    interface SignalRPortCallback {
        fun onSuccess(port : Int)
        fun onError()
    }

    /**
     * ProtocolManager.register passes a GrpcConnectCallback, which makes this handler the active
     * one on success.
     */
    abstract fun connect(callback : GrpcConnectCallback)

    interface ProgressCallback {
        fun onProgress(progress :Int, sentSize :Long)
        fun onError()
    }

    interface SendFileCallback{
        fun onSuccess()
        fun onError()
    }

    fun initGrpcChannel() {
        try {
            // Builds only when no channel exists, so a new address or port takes effect only after
            // grpcChannel is set back to null.
            if(grpcChannel == null) {
                val prefs = AppPrefs.getInstance()!!
                Log.d("PhotoSync/$TAG", "ipaddress : " + prefs.getIpAddress(context) +  ", grpcPort : " + prefs.getIntPref(5001, context, "key_grpc_port"))
                // 5001 is passed as the default argument of getIntPref for key_grpc_port.
                val builder = OkHttpChannelBuilder.forAddress(prefs.getIpAddress(context), prefs.getIntPref(5001, context, "key_grpc_port"))
                // Inbound messages above 5,000,000 bytes fail on this channel.
                builder.maxInboundMessageSize(5000000)
                builder.usePlaintext()
                // Calls on this channel run on their own single-thread executor
                val service: ExecutorService? = Executors.newSingleThreadExecutor()
                if (service != null) {
                    builder.executor(service)
                }
                grpcChannel = builder.build()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Always rebuilds, unlike initGrpcChannel. The existing client is shut down first, then a
     * new one is built for the given port and address. If building fails, signalRClient still
     * references the previous instance.
     */
    fun initSignalRClient(signalRPort: Int, ipAddress: String) {
        try {
            // The old channel is shut down before the replacement is built.
            signalRClient?.shutdown()
            val builder = OkHttpChannelBuilder.forAddress(ipAddress, signalRPort)
            builder.usePlaintext()
            builder.maxInboundMessageSize(5000000)
            builder.executor(signalRExecutor)
            signalRClient = builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads up to [length] bytes into [buffer], with as many reads as the stream needs (a
     * pipe-backed provider stream returns fewer per read); -1 at the end of the stream.
     */
    protected fun readChunk(stream: InputStream, buffer: ByteArray, length: Int): Int {
        // A read may return fewer bytes than asked for, so the loop keeps reading until length
        // bytes are in or the stream ends. With length 4096, reads of 1500, 1500 and 1096 return
        // 4096; if the stream ends after 3000, 3000 is returned.
        var read = stream.read(buffer, 0, length)
        // A first read of -1 skips the loop and returns -1; a length of 0 also skips it and
        // returns 0.
        while (read in 0 until length) {
            val n = stream.read(buffer, read, length - read)
            if (n == -1) break
            read += n
        }
        return read
    }

    /** The rotation in degrees that the image's EXIF orientation asks for (0 when it has none). */
    protected fun exifRotation(uri: Uri): Float {
        // A null stream from openInputStream or an IOException counts as normal orientation,
        // giving 0.
        val orientation = try {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } ?: ExifInterface.ORIENTATION_NORMAL
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Only the three plain rotations map to an angle; mirrored orientations give 0.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }

    interface DataCallback {
        fun onSuccess()
        fun onData(videoName: String, videoData: ByteArray?)
        fun onError()
    }

    interface TransferCallback {
        fun onSuccess()
        fun onProgress(totalBytesRead : Long, totalSize : Long)
        fun onMessage(message: String)
    }

    interface FileListCallback{
        fun onFileList(fileList: List<String>, size : Long)
        fun onError()
    }
    interface ThumbnailCallback {
        fun onSuccess()
        fun onError()
    }

    /**
     * ProtocolManager passes USER_CANCEL from cancelUpload and closeChannel from closeChannel.
     */
    abstract fun cancel (message: String)

    abstract fun syncItems(items: ArrayList<ImageFile>, callback: TransferCallback)

    abstract fun updateItems(items: ArrayList<ThumbnailFile>, token: String, callback: ThumbnailCallback)

    abstract fun disconnect(callback: ResultCallback)

    abstract fun requestFileList(token: String, callback: FileListCallback)

    abstract fun uploadFiles(files: List<String>, callback: ProgressCallback)

    /**
     * AuthCallback passes its constructor token first and the freshly received token second.
     */
    abstract fun authenticate(token: String, token1: String, callback: DataCallback)

    /**
     * Starts most flows: ProtocolManager.runRequest calls it, and each TokenResultCallback
     * implementation continues with its own operation.
     */
    abstract fun requestToken(callback: TokenResultCallback)

    abstract fun uploadItems(items: ArrayList<ImageFile>, callback: SendFileCallback)

    /**
     * ProtocolManager passes its isRetry flag here together with the current time in milliseconds.
     */
    abstract fun startSignalR(isForegroundSigalR: Boolean, currentTimeMillis: Long, callback: SignalRPortCallback)
}
