/*
 * Waits ten seconds, then resets the search command UUID in SignalRManager and posts a
 * KEYWORD_SEARCH_TIMEOUT event; cancelling the coroutine during the wait skips both steps.
 */
package com.lge.photosync.ui.fragment

import app.crypto.ActionPayload
import com.lge.photosync.protocol.SignalRManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/** Handles search timeout and reset. */
class SearchTimeoutAction {
    suspend operator fun invoke(event: CoroutineScope) {
        delay(10000L)
        SignalRManager.getInstance()!!.setSearchCmdUuid("")
        EventBus.getDefault().post(ActionPayload("KEYWORD_SEARCH_TIMEOUT", null))
    }
}
