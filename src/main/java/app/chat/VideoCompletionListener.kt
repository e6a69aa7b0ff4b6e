/*
 * Forwards a finished onboarding video to the owning adapter's callback, which must already be
 * assigned.
 */
package app.chat

import android.media.MediaPlayer
import android.util.Log

class VideoCompletionListener(
    private val owner: OnboardingAdapter
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        Log.d("PhotoSync/x","setOnCompletionListener")
        owner.callback.onComplete()
    }
}
