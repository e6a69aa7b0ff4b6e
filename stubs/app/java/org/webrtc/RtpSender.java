/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

/** Sends one local track; holds its send parameters (one encoding). */
public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack track() {
        return track;
    }

    public String id() {
        return track.id();
    }

    /** A copy, as the real one: changes take effect through setParameters. */
    public RtpParameters getParameters() {
        RtpParameters copy = new RtpParameters();
        for (RtpParameters.Encoding e : parameters.encodings) {
            RtpParameters.Encoding c = new RtpParameters.Encoding();
            c.active = e.active;
            c.maxBitrateBps = e.maxBitrateBps;
            c.scaleResolutionDownBy = e.scaleResolutionDownBy;
            copy.encodings.add(c);
        }
        return copy;
    }

    public boolean setParameters(RtpParameters parameters) {
        if (parameters.encodings.size() != this.parameters.encodings.size()) return false;
        this.parameters = parameters;
        return true;
    }
}
