package app.signalr

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lge.photosync.protocol.SignalRManager
import com.microsoft.signalr.Action1
import com.microsoft.signalr.Action2
import com.google.firebase.messaging.ProtoEncoderDoNotUse
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import java.io.ByteArrayOutputStream
import java.io.IOException

class SignalRResultHandler(kind: Int) : EventDao.EventDaoCallback, Action2<Any?, Any?>,
    Action1<Any?>, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // The result is ignored.
    }

    override fun apply(input: Any?): Any {
        val envelope = input as MessagingClientEventExtension
        // This is an in-memory stream, so an IOException comes from the encoder, not the sink.
        val output: ByteArrayOutputStream = ByteArrayOutputStream()
        try {
            ProtoEncoderDoNotUse.encode(envelope, output)
        } catch (e: IOException) {
            // Whatever was written so far is returned.
        }
        return output.toByteArray()
    }

    override fun invoke(arg: Any?) {
        // Throws ClassCastException unless arg is a String.
        SignalRManager.onFileSaveComplete(arg as String)
    }

    override fun invoke(arg1: Any?, arg2: Any?) {
        // Both arguments must be Ints. A null or another type throws on the cast.
        SignalRManager.onPMServerCommand(arg1 as Int, arg2 as Int)
    }
}
