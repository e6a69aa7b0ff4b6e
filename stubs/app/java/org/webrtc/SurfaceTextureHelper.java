/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** The capture thread's texture helper: a named holder here, there is no GL. */
public class SurfaceTextureHelper {
    public final String threadName;
    public boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
        disposed = true;
    }
}
