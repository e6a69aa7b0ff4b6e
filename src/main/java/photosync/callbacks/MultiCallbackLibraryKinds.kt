/*
 * MultiCallback's members that were lambdas of library internals, moved here as they were and kept out of
 * the build (pom's out list, README): they can't compile against the real libraries. apply is the
 * transport runtime's event-store clean-up (the package-private SQLiteEventStore.Function, recording
 * dropped events on the store); c's kind 2 is FirebaseMessaging's topic-sync start, which reads its
 * private auto-init state and the package-private TopicsSubscriber; d completes the task source of a
 * firebase-messaging internal; execute is a transport-runtime critical section on one of its internals.
 * Nothing in the app hands these out: the build's MultiCallback keeps the app's callbacks.
 */
package photosync.callbacks

import android.database.Cursor
import com.google.firebase.messaging.FirebaseMessaging
import photosync.callbacks.q_2

import app.signalr.w_2

import messaging.g0_2
import messaging.k0_2

/**
 * One instance serves several callback interfaces. Only onActivityResult and c branch on kind; the
 * other overrides ignore kind and cast target to the type they expect, so a mismatched target
 * throws ClassCastException.
 */
class MultiCallbackLibraryKinds(
    @JvmField val kind: Int,           // selects which callback this instance serves
    @JvmField val target: Any?         // object the callback acts on
) : w3.b_2.a_2,
    w_2.a_2,
    a5.f_2,
    a5.d {

    /**
     * Reads from the cursor's current position to the end, with column 0 as the key and column 1
     * as the text. Each row is reported as MESSAGE_TOO_OLD. The cursor is not closed here.
     */
    override fun apply(o: Any?): Any? {
        with(target as w_2) {
            val cursor = o as Cursor
            while (cursor.moveToNext()) {
                val keyIndex = cursor.getInt(0)
                val result = cursor.getString(1)
                z(keyIndex, r3.c_2.a_2.MESSAGE_TOO_OLD, result)
            }
        }
        return null
    }

    override fun c(o: Any?) {
        // Kind 2 expects a FirebaseMessaging target. Every other kind expects a one-argument
        // function and passes o straight to it.
        when (kind) {
            2 -> {
                with(target as FirebaseMessaging) {
                    (o as g0_2).let { subscriber ->
                        val autoInit = g

                        // Check if auto init enabled
                        val autoInitEnabledSetting = synchronized(autoInit) {
                            // An explicit value in c takes precedence. Otherwise the app-level
                            // flag is read under that object's own lock.
                            autoInit.a()
                            autoInit.c ?: a.let { firebaseApp ->
                                firebaseApp.a()
                                with(firebaseApp.g.get()) {
                                    synchronized(this) {
                                        b
                                    }
                                }
                            }
                        }

                        // Work is only scheduled when auto-init is on, h.a() returns a value and
                        // the subscriber's flag g shows nothing scheduled yet. The flag is read
                        // under the subscriber lock.
                        if (autoInitEnabledSetting && subscriber.h.a() != null) {
                            val syncScheduled = synchronized(subscriber) {
                                subscriber.g
                            }
                            if (!syncScheduled) {
                                subscriber.f(0L)
                            }
                        }
                    }
                }
            }

            else -> {
                with(target as (Any?) -> Unit) {
                    invoke(o)
                }
            }
        }
    }

    /**
     * The completed task is not inspected; b is always completed with null.
     */
    override fun d(task: a5.i_2) {
        with(target as k0_2.a_2) {
            b.c(null)
        }
    }

    override fun execute(): Any? {
        with(target as q_2) {
            i.b()
        }
        return null;
    }
}
