/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** The renderers' shared types: the events a renderer reports (the app passes none). */
public class RendererCommon {
    public interface RendererEvents {
    }
}
