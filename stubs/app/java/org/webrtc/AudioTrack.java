/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return AUDIO_TRACK_KIND;
    }
}
