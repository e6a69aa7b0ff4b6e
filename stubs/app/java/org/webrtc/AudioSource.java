/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

public class AudioSource {
    boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
