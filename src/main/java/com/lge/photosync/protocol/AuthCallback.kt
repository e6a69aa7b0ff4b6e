/*
 * After a token request, passes the stored token and the newly received one to the current
 * handler's authenticate. A null token or a failed request ends in the listener's onError.
 */
package com.lge.photosync.protocol

import com.lge.photosync.service.ThumbnailListener

class AuthCallback(
    private val managerInstance: ProtocolManager,
    private val token: String,
    private val callback: ThumbnailListener
) : ProtocolHandler.TokenResultCallback {
    override fun onSuccess(token: String?) {
        token?.let {
            // this.token is the constructor value and it is the received one; handler must already
            // be set, or the !! throws.
            managerInstance.handler!!.authenticate(this.token, it, callback)
        } ?: onError()
    }
    override fun onError() {
        callback.onError()
    }
}
