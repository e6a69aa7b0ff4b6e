/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

import java.nio.ByteBuffer;

/** Only the buffer release step that the app's merged lambda class calls: it empties the buffer. */
public class YuvConverter {
    public static void a(ByteBuffer buffer) {
        buffer.clear().limit(0);
    }
}
