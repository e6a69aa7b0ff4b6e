/*
 * Hosts screen mirroring as a service. onStartCommand creates a notification channel and an
 * ongoing custom notification whose exit button broadcasts exit_mirroring to NotificationReceiver,
 * which stops this service. It goes foreground from Q on, reads the screen size, dpi, capture
 * grant and PC address from the intent, and then passes a ScreenCapturerAndroid to
 * MirrorManager.startMirroring with itself as the callback. onMirrorStopped sets IDLE, posts an
 * update event and stops the service; onDestroy calls disconnect and posts the same event.
 */
package com.lge.photosync.webrtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import android.widget.RemoteViews
import com.lge.photosync.R
import androidx.core.app.NotificationCompat
import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import org.webrtc.ScreenCapturerAndroid
import app.webrtc.signal.ScreenCaptureStopCallback

class WebRTCMirrorService : Service(), MirrorManager.MirrorCallback {

    /**
     * Sets the state to IDLE before stopSelf, so the disconnect() in onDestroy falls through to the
     * no-op branch.
     */
    override fun onMirrorStopped() {
        MirrorManager.Instances.getInstance()!!.state = MirrorManager.MirrorState.IDLE
        // Subscribers get this update here and again from onDestroy once stopSelf takes effect.
        EventBus.getDefault().post(ActionPayload("com.lge.photosync.mirroring.update", null))
        stopSelf()
    }

    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenDpi: Int = 0

    var mediaProjectionData: Intent? = null
    var remoteIp: String? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the service is stopped from outside, such as by the notification's exit button, a
        // MIRRORING session gets its stop task here.
        MirrorManager.Instances.getInstance()!!.disconnect()
        EventBus.getDefault().post(ActionPayload("com.lge.photosync.mirroring.update", null))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart passes a null intent, and then no notification, foreground state or
        // mirroring is set up.
        if (intent != null) {
            val sdkVer = Build.VERSION.SDK_INT
            val channel = NotificationChannel(
                "0509",
                "RecordChannel",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)

            val exitRecordingIntent = Intent(this, NotificationReceiver::class.java)
            exitRecordingIntent.setAction("com.lge.photosync.exit_mirroring")
            // FLAG_IMMUTABLE gives the mutability flag that Android requires for PendingIntents
            // from API 31.
            val exitPendingIntent = PendingIntent.getBroadcast(
                this,
                NotificationReceiver.ZERO_FLAG,
                exitRecordingIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // One RemoteViews serves the collapsed, expanded and heads-up forms, so the exit
            // button appears in each of them.
            val remoteView = RemoteViews(
                applicationContext.packageName,
                R.layout.layout_mirroring_notification
            )
            remoteView.setOnClickPendingIntent(R.id.exit_btn, exitPendingIntent)
            val builder = NotificationCompat.Builder(
                applicationContext,
                "0509"
            )
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(remoteView)
            builder.setCustomBigContentView(remoteView)
            builder.setCustomHeadsUpContentView(remoteView)
            builder.setColor(Color.WHITE)
            builder.setOngoing(true)
            val notification = builder.build()

            if (sdkVer >= Build.VERSION_CODES.Q) {
                // From Q on, media projection needs a foreground service of the media projection
                // type, and this call makes that declaration before the capturer is built.
                startForeground(
                    509,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                )
            }

            screenWidth = intent.getIntExtra("width", 0)
            screenHeight = intent.getIntExtra("height", 0)
            // Missing extras give 0 for the size and 400 for dpi.
            screenDpi = intent.getIntExtra("dpi", 400)

            // A missing "data" extra throws here through !!, before mirroring starts.
            if (sdkVer >= Build.VERSION_CODES.TIRAMISU) {
                mediaProjectionData =
                    intent.getParcelableExtra("data", Intent::class.java)!!
            } else {
                mediaProjectionData = intent.getParcelableExtra<Parcelable>("data")!! as Intent
            }
            remoteIp = intent.getStringExtra("ip")

            // If the manager is not IDLE, startMirroring ignores the call and this capturer is
            // never used.
            MirrorManager.Instances.getInstance()!!.startMirroring(
                applicationContext,
                this,
                ScreenCapturerAndroid(mediaProjectionData!!, ScreenCaptureStopCallback()),
                remoteIp,
                screenWidth,
                screenHeight,
                screenDpi
            )
        }
        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent as handled above.
        return START_STICKY
    }
}
