/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** The patched build's callback: the capturer tells the new capture size after the screen turns. */
public interface ChangeRotateCallback {
    void ChangeRotate2Server(int width, int height);
}
