/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each frame of its source to its sinks and keeps the last one; it renders nothing. */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    public volatile VideoFrame lastFrame;

    VideoTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return VIDEO_TRACK_KIND;
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void deliver(VideoFrame frame) {
        if (disposed || !enabled()) return;
        lastFrame = frame;
        for (VideoSink sink : sinks) sink.onFrame(frame);
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
