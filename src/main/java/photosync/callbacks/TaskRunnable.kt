/*
 * Runnable whose kind picks one of three actions on target and arg: finishing a scheduler job
 * without asking for a reschedule, answering an encrypted mirror payload over a WebRTC client's
 * signalling channel, or passing a renderer and a CountDownLatch to EglRenderer.a.
 */
package photosync.callbacks

import android.app.job.JobParameters

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient

import java.util.concurrent.CountDownLatch

import org.json.JSONObject
import org.webrtc.EglRenderer

class TaskRunnable(val kind: Int, val target: Any?, val arg: Any? ): Runnable {
    override fun run() {
        when(kind){
            0 -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters, false)
            2 -> {
                val scanContent=(target as Array<*>)
                val client=arg as PhotoSyncWebRtcClient
                val message = scanContent[0] as JSONObject
                val enc = message.optString("enc")
                val iv = message.optString("iv")
                val tag =message.optString("tag")

                val mirrorManager=MirrorManager.Instances.getInstance()!!

                // If decryption yields "success", the client starts listening for offers and
                // requests a mirror stream; otherwise the decrypted text is encrypted again and
                // sent as a pin.
                val qrData= mirrorManager.decrypt(enc,iv,tag)
                if(qrData=="success") {

                    // The offer observer is registered before the mirror request is emitted, so it
                    // is already in place for any reply.
                    client.signalingChannel!!.on("message", client.observers.offerObserver)
                    val toTalnolia=JSONObject()
                    toTalnolia.put("type","mirror")
                    val pref=JSONObject()
                    // Integer division scales the size down: with videoWidth 1280 and
                    // codecStartIndex 2, the width sent is 640.
                    pref.put("width",client.videoWidth/client.codecStartIndex)
                    pref.put("height",client.videoHeight/client.codecStartIndex)
                    toTalnolia.put("option",pref)
                    client.signalingChannel!!.emit("talnolia",toTalnolia)

                }else{
                    val mirrorManager=MirrorManager.Instances.getInstance()!!
                    val pin=mirrorManager.encrypt(qrData!!)
                    client.signalingChannel!!.emit("pin",pin)
                }
            }
            else -> {
                EglRenderer.a(target as EglRenderer, arg as CountDownLatch)
            }
        }
    }
}
