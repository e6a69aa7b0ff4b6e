/*
 * Dismisses the WorkerDialog 80 seconds after execute is called, suspending rather than blocking
 * meanwhile.
 */
package com.lge.photosync.ui

import quabefen.WorkerDialog
import kotlinx.coroutines.delay

class DelayedNoticeCoroutine(private val activity: MainActivity) {
    suspend fun execute() {
        delay(80000L) // Wait for 80 seconds
        activity.dismissDialog(WorkerDialog.TAG)
    }
}
