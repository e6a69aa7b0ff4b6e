/*
 * Pages through raw video resource ids, one VideoView per item. Each bind points the view at an
 * android.resource URI built from the package name and the id. Playback starts when a page is
 * attached and stops when it is detached, so only attached pages play. A finished clip reaches
 * callback through VideoCompletionListener.
 */
package app.chat

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.lge.photosync.R

class OnboardingAdapter(
    private val context: Context,
    private val dataSet: ArrayList<Int>
) : RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder>() {

    interface CompletionCallback {
        fun onComplete()
    }

    /**
     * Reading this before it is assigned throws, and VideoCompletionListener reads it on every
     * completion.
     */
    lateinit var callback: CompletionCallback

    class OnboardingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val videoView: VideoView = view.findViewById(R.id.video)
    }

    override fun getItemCount(): Int = dataSet.size
    /**
     * Using the position as the view type gives each page its own type, so a holder is only ever
     * reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_onboarding, parent, false)
        return OnboardingViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        Log.d("PhotoSync/x","onBindViewHolder, position : ${position}")
        holder.videoView.setVideoURI(
            Uri.parse("android.resource://${context.packageName}/${dataSet[position]}")
        )
        holder.videoView.setZOrderOnTop(true)
    }

    override fun onViewAttachedToWindow(holder: OnboardingViewHolder) {
        Log.d("PhotoSync/x","onViewAttachedToWindow")
        holder.videoView.apply {

            // AUDIOFOCUS_NONE keeps playback from requesting audio focus, so other audio keeps
            // playing.
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)

            setOnCompletionListener(VideoCompletionListener(this@OnboardingAdapter))
            start()
        }
    }

    override fun onViewDetachedFromWindow(holder: OnboardingViewHolder) {
        Log.d("PhotoSync/x","onViewDetachedFromWindow")
        holder.videoView.stopPlayback()
    }
}
