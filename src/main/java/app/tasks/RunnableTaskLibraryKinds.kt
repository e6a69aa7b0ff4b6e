/*
 * RunnableTask's kinds that were lambdas of library internals, moved here as they were and kept out of the
 * build (pom's out list, README): they can't compile against the real libraries. Kind 2 is Room's query
 * interceptor, kind 1 its invalidation tracker's reset (private locks and flags), kind 4 a
 * zxing-android-embedded capture-manager internal, kind 0 AppCompat's per-app locale sync (private
 * AppCompatDelegate state, androidx.core's package-private LocaleListInterface) and kind 10 a gRPC
 * scheduled handle's cancel. Nothing in the app constructs these kinds.
 */
package app.tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.connection.ConnectionHolder
import app.db.QueryRunner
import app.db.TableObserverHub
import com.journeyapps.barcodescanner.a_2
import locale.LocaleListImpl
import locale.LocaleSupport
import locale.LocaleWrapper

/**
 * Runs one of several actions chosen by tag; target must have the type that tag casts to,
 * otherwise run throws ClassCastException. Any unlisted tag expects a ByteBuffer.
 */
class RunnableTaskLibraryKinds(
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
        }
    }
}
