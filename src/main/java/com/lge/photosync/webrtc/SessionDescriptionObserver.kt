/*
 * Adjusts SDP and defers the follow-up steps to the client's single-thread executor. After an SDP
 * is created, it puts the client's audio codec first, then its video codec, and queues
 * LocalDescriptionSetter with both the rewritten and the original description. After a successful
 * remote set, SetRemoteDescriptionObserver queues SdpSendTask.
 */
package com.lge.photosync.webrtc

import app.webrtc.signal.LocalDescriptionSetter
import app.webrtc.signal.SdpSendTask
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient.SdpObserverAdapter
import org.webrtc.SessionDescription

class SessionDescriptionObserver(val client: PhotoSyncWebRtcClient) : SdpObserverAdapter() {
    override fun onCreateSuccess(sdp: SessionDescription?) {
        // The created SDP must be non-null here, or the !! throws.
        val modifiedSdp = PhotoSyncWebRtcClient.preferCodec(this.client, sdp!!.description, this.client.audioCodec, true)
        val finalSdp = PhotoSyncWebRtcClient.preferCodec(this.client, modifiedSdp, this.client.videoCodec, false)
        val newDescription = SessionDescription(sdp.type, finalSdp)
        val client = this.client
        client.executor.execute(LocalDescriptionSetter(client, newDescription, sdp))
    }

    class SetRemoteDescriptionObserver(
        val session: PhotoSyncWebRtcClient,
        val description: SessionDescription,
        val newDescription: SessionDescription) : SdpObserverAdapter() {
        override fun onSetSuccess() {
            val client = this.session
            val desc = this.description
            val newDesc = this.newDescription
            client.executor.execute(SdpSendTask(this, desc, newDesc, client))
        }
    }


}
