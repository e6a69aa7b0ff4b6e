/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** Only the connection release step that the app's merged lambda class calls. */
public class EglBase14Impl {
    public static class EglConnection {
        public volatile boolean released;

        public static void a(EglConnection connection) {
            connection.released = true;
        }
    }
}
