package app.signalr

import logging.AppLog
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.notification.ConnectionStartListener
import com.lge.photosync.protocol.SignalRManager
import com.microsoft.signalr.Action1
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.platforminfo.LibraryVersionComponent
import update.UpdateManager

/**
 * One class serves several callback interfaces. kind selects the behaviour in onTriggered and
 * apply.
 */
class SignalRMessageHandler(
    val kind: Int
) : EventDao.EventDaoCallback,
    LibraryVersionComponent.VersionExtractor<Context>,
    Action1<Any?>,
    ConnectionStartListener,
    OnFailureListener {

    override fun onTriggered() {
        when (kind) {
            4 -> Log.d("PhotoSync/${SignalRManager.TAG}", "[NotificationService] service TERMINATED!!")
            else -> Log.d("PhotoSync/NotificationReceiver", "[NotificationService] service TERMINATED!!")
        }
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val db = input as SQLiteDatabase
                // distinct gives one row per transport context, even when many events reference
                // it.
                val queueName = db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                EventDao.withCursor(queueName, TransportContextMapper())
            }
            else -> {
                val cursor = input as Cursor
                // Reads only the first column of the next row. An exhausted or empty cursor gives
                // null.
                if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else null
            }
        }
    }

    override fun extract(context: Context): String {
        val installingPackageName: String? = context.packageManager.getInstallerPackageName(
            context.packageName
        )
        // With no recorded installer, the result is an empty string.
        return if (installingPackageName != null) installingPackageName.replace(' ', '_').replace('/', '_') else ""
    }

    override fun onFailure(e: Exception) {
        val message = "failed - " + e.message
        AppLog.debug(UpdateManager.TAG, message)
    }

    override fun invoke(arg: Any?) {
        // Throws ClassCastException unless arg is a String.
        SignalRManager.onSubscribeRequest(arg as String)
    }
}
