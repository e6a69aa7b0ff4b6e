package com.lge.photosync.ui.fragment

import android.util.Log

/** Logs clicks on result items. */
object ResultItemClickLogger : (String) -> Unit {
    /**
     * Only writes a debug line with the uuid; nothing else happens.
     */
    override fun invoke(uuid: String) {
        Log.d("PhotoSync/IncomingFragment", "Result Item Clicked!! $uuid")
    }
}
