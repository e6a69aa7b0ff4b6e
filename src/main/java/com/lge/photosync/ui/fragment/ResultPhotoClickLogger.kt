package com.lge.photosync.ui.fragment

import android.util.Log

/** Logs clicks on result photos. */
object ResultPhotoClickLogger : (String) -> Unit {
    /**
     * Shares the item logger's tag, so both clicks appear together.
     */
    override fun invoke(uuid: String) {
        Log.d("PhotoSync/IncomingFragment", "Result Photo Clicked!! $uuid")
    }
}
