/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** The codecs a software encoder offers, in the order they go into an offer. */
public class SoftwareVideoEncoderFactory {
    static final String[][] CODECS = {{"96", "VP8/90000"}, {"98", "VP9/90000"}, {"102", "H264/90000"}, {"35", "AV1/90000"}};
}
