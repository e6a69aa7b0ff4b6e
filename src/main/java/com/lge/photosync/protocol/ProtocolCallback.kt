package com.lge.photosync.protocol

import android.content.Context

/**
 * What the worker hands to a request, one listener per kind of job. An instance itself is the
 * GetVersion callback (see VersionCallbackImpl): it keeps the PC program's version.
 */
class ProtocolCallback(context: Context) : ProtocolHandler.ResultCallback by VersionCallbackImpl(context) {

    interface RegisterListener {
        fun onSuccess(registerVersion: Int)
        fun onFailure(result: String)
    }

    interface ReceiveListener {
        fun onProgress(progress: Int, current: Int)
        fun onComplete()
        fun onError()
    }

    interface SendListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onError()
    }

    interface SearchListener {
        fun onComplete()
        fun onError()
    }
}
