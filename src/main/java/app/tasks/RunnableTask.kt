package app.tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import app.chat.ChatHistoryAdapter
import app.connection.ConnectionHolder
import app.crypto.AppPrefs
import app.crypto.FileUtils
import app.db.QueryRunner
import app.db.TableObserverHub
import app.eula.databinding.SettingLayoutBinding
import com.journeyapps.barcodescanner.a_2
import com.lge.lib.notification.service.NotificationEventListenerService
import com.lge.photosync.ui.fragment.SettingFragment
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import locale.LocaleListImpl
import locale.LocaleSupport
import locale.LocaleWrapper
import org.webrtc.EglBase14Impl
import org.webrtc.YuvConverter
import java.nio.ByteBuffer

/**
 * Runs one of several actions chosen by tag; target must have the type that tag casts to,
 * otherwise run throws ClassCastException. Any unlisted tag expects a ByteBuffer.
 */
class RunnableTask(
    val tag: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (tag) {
            2 -> {
                target as QueryRunner
                emptyList<Any>()
                throw NullPointerException()
            }
            4 -> a_2.a((target as a_2.c).`this$0`)
            11 -> EglBase14Impl.EglConnection.a(target as EglBase14Impl.EglConnection)
            6 -> {
                target as androidx.activity.result.d
                Log.d("PhotoSync/CameraFragment", "Camera preview stopped")
            }
            9 -> {
                val client = target as PhotoSyncWebRtcClient
                // Flushes candidates that were queued before the remote description existed; a
                // candidate with null sdp is passed on as null.
                if (client.pendingCandidates.size > 0) {
                    val pending = client.pendingCandidates
                    for (candidate in pending) {
                        if (candidate.sdp == null) {
                            client.peerConnection!!.addIceCandidate(null)
                            continue
                        }
                        client.peerConnection!!.addIceCandidate(candidate)
                    }
                    // Cleared after the loop so the same candidates are never added twice.
                    pending.clear()
                }
                // Assumes the connection has at least one sender; an empty list throws
                // IndexOutOfBoundsException.
                val sender = client.peerConnection!!.senders[0]
                val parameters = sender.parameters
                val encodings = parameters.encodings
                // Only the first encoding is changed. Scaling by 2.0 halves each dimension, so
                // 1280x720 is sent as 640x360.
                if (encodings.isNotEmpty()) {
                    parameters.encodings[0].scaleResolutionDownBy = 2.0
                    parameters.encodings[0].maxBitrateBps = 300000000
                    sender.setParameters(parameters)
                }
            }
            7 -> (target as ChatHistoryAdapter).d()
            8 -> {
                val fragment = target as SettingFragment
                val lastSyncView = (fragment.binding!!.content as SettingLayoutBinding).lastSyncText
                // Hidden when the stored sync time is 0L; the text below is still set either way.
                lastSyncView.visibility =
                    if (AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()) == 0L) View.GONE
                    else View.VISIBLE
                val lastSyncText = (fragment.binding!!.content as SettingLayoutBinding).lastSyncText
                val time = AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext())
                lastSyncText.text = FileUtils.formatDate(time)
            }
            1 -> {
                val hub = target as TableObserverHub
                // Takes hub.lock before the tracker's lock; any code holding both should keep this
                // order.
                synchronized(hub.lock) {
                    hub.initialized = false
                    val tracker = hub.tableTracker
                    synchronized(tracker) {
                        // Marks every table as unobserved and flags a resync, all under the
                        // tracker lock.
                        tracker.observedFlags.fill(false)
                        tracker.needsSync = true
                    }
                    hub.statement?.close()
                }
            }
            5 -> (target as NotificationEventListenerService).stopSelf()
            0 -> {
                val context = target as Context
                // The enabled state of this component acts as a done marker: once it is enabled,
                // later runs skip this whole block.
                if (Build.VERSION.SDK_INT >= 33) {
                    val name = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    if (context.packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val locales: LocaleWrapper = if (LocaleSupport.supportsAppLocales()) {
                            // Use the locale service of the first delegate that still has a context.
                            var localeManager: Any? = null
                            // Entries are weak references; cleared ones and delegates without a
                            // context are skipped.
                            for (ref in LocaleDelegate.activeDelegates) {
                                val delegate = ref.get() ?: continue
                                val delegateContext = delegate.getContext() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            if (localeManager != null) {
                                LocaleWrapper(LocaleListImpl(LocaleDelegate.LocaleManagerAccess.getLocales(localeManager)))
                            } else {
                                LocaleWrapper.EMPTY
                            }
                        } else {
                            LocaleDelegate.requestedAppLocales ?: LocaleWrapper.EMPTY
                        }
                        // Stored locales are applied only when the framework reports none, so
                        // existing framework locales are not overwritten.
                        if (locales.impl.isEmpty()) {
                            // No locales set yet: apply the ones stored by the app.
                            val tags = LocaleStorage.readLocales(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                LocaleDelegate.LocaleManagerAccess.setLocales(
                                    localeManager,
                                    LocaleDelegate.LocaleParser.parse(tags)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive while the marker component
                        // is enabled.
                        context.packageManager.setComponentEnabledSetting(
                            name,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // Set on every SDK level, including when the block above was skipped.
                LocaleDelegate.frameworkSyncChecked = true
            }
            10 -> {
                val holder = target as ConnectionHolder
                val handle = holder.pendingHandle
                if (handle != null) {
                    val task = handle.task
                    // Only a task that is neither cancelled nor done is cancelled; current is
                    // cleared in every case.
                    if (!task.cancelled && !task.done) {
                        handle.cancel()
                    }
                }
                holder.current = null
            }
            else -> YuvConverter.a(target as ByteBuffer)
        }
    }

}
