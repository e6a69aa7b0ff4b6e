/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

import java.util.concurrent.CountDownLatch;

/** Only the release step that the app's merged lambda class calls: it releases and counts down. */
public class EglRenderer {
    public volatile boolean released;

    public static void a(EglRenderer renderer, CountDownLatch latch) {
        renderer.released = true;
        latch.countDown();
    }
}
