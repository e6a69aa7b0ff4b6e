/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** A frame's size, rotation and time; the stand-in carries no pixels. */
public class VideoFrame {
    public final int width;
    public final int height;
    public final int rotation;
    public final long timestampNs;

    public VideoFrame(int width, int height, int rotation, long timestampNs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }
}
