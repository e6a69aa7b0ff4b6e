/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A peer connection that negotiates in text only: offers and answers are SDP texts with one media
 * section per track (codecs, direction, ICE credentials, DTLS fingerprint), setting the local
 * description gathers one host candidate per section, and once both descriptions and a remote
 * candidate are in, ICE reports CONNECTED. No media flows. Observer and SdpObserver calls come on
 * the connection's own signalling thread, in the order the calls were made.
 */
public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public static class IceServer {
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /** One m= section of an SDP: kind, mid, direction and its "payload-type codec/clock" pairs. */
    static final class Section {
        String kind;
        String mid;
        String direction = "sendrecv";
        String trackId;
        final List<String[]> codecs = new ArrayList<>();
    }

    private static final String[][] AUDIO_CODECS = {{"111", "opus/48000/2"}, {"9", "G722/8000"}, {"0", "PCMU/8000"}};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final long sessionId = Math.abs(RANDOM.nextLong() % 1_000_000_000_000L);
    private final String iceUfrag = token(4);
    private final String icePwd = token(24);
    private final String fingerprint = fingerprint();
    private final int candidatePort = 50000 + RANDOM.nextInt(10000);
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private int remoteCandidates;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public List<RtpSender> getSenders() {
        synchronized (senders) {
            return new ArrayList<>(senders);
        }
    }

    public List<RtpReceiver> getReceivers() {
        synchronized (receivers) {
            return new ArrayList<>(receivers);
        }
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        synchronized (senders) {
            senders.add(sender);
        }
        post(observer::onRenegotiationNeeded);
        return sender;
    }

    public boolean removeTrack(RtpSender sender) {
        synchronized (senders) {
            return senders.remove(sender);
        }
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            List<Section> sections = new ArrayList<>();
            for (RtpSender sender : getSenders()) {
                Section s = localSection(sender.track().kind(), String.valueOf(sections.size()), "sendrecv");
                s.trackId = sender.track().id();
                sections.add(s);
            }
            for (String kind : new String[] {"audio", "video"}) {
                String key = "OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
                if (constraints != null && constraints.isTrue(key) && !hasKind(sections, kind)) {
                    sections.add(localSection(kind, String.valueOf(sections.size()), "recvonly"));
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections, "actpass")));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription remote = remoteDescription;
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
                return;
            }
            List<Section> sections = new ArrayList<>();
            for (Section offered : parse(remote.description)) {
                RtpSender sender = senderOf(offered.kind);
                String direction;
                if (offered.direction.equals("sendonly")) direction = "recvonly";
                else if (offered.direction.equals("recvonly")) direction = sender != null ? "sendonly" : "inactive";
                else if (offered.direction.equals("inactive")) direction = "inactive";
                else direction = sender != null ? "sendrecv" : "recvonly";
                Section s = new Section();
                s.kind = offered.kind;
                s.mid = offered.mid;
                s.direction = direction;
                s.trackId = sender != null && direction.startsWith("send") ? sender.track().id() : null;
                for (String[] codec : offered.codecs) {
                    if (supported(offered.kind, codec[1])) s.codecs.add(codec);
                }
                sections.add(s);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections, "active")));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        post(() -> {
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            List<Section> sections = parse(description.description);
            for (int i = 0; i < sections.size(); i++) {
                observer.onIceCandidate(new IceCandidate(sections.get(i).mid, i, String.format(Locale.US,
                        "candidate:%d 1 udp 2122260223 127.0.0.1 %d typ host generation 0 ufrag %s network-id 1",
                        1000 + i, candidatePort, iceUfrag)));
            }
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            maybeConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        post(() -> {
            List<Section> sections = parse(description.description);
            if (description.type == SessionDescription.Type.OFFER) {
                observer.onSignalingChange(SignalingState.HAVE_REMOTE_OFFER);
                for (Section s : sections) {
                    if (!s.direction.equals("sendrecv") && !s.direction.equals("sendonly")) continue;
                    String id = s.trackId != null ? s.trackId : s.kind + "_" + s.mid;
                    MediaStreamTrack track = s.kind.equals("video") ? new VideoTrack(id) : new AudioTrack(id);
                    RtpReceiver receiver = new RtpReceiver(track);
                    synchronized (receivers) {
                        receivers.add(receiver);
                    }
                    MediaStream stream = new MediaStream("remote");
                    if (track instanceof VideoTrack) stream.videoTracks.add((VideoTrack) track);
                    else stream.audioTracks.add((AudioTrack) track);
                    observer.onAddTrack(receiver, new MediaStream[] {stream});
                }
            } else {
                observer.onSignalingChange(SignalingState.STABLE);
            }
            sdpObserver.onSetSuccess();
            maybeConnect();
        });
    }

    /** A null candidate marks the end of the remote candidates. False before a remote description. */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || closed) return false;
        if (candidate != null) {
            post(() -> {
                remoteCandidates++;
                maybeConnect();
            });
        }
        return true;
    }

    public void dispose() {
        post(() -> {
            closed = true;
            iceState = IceConnectionState.CLOSED;
            for (RtpSender sender : getSenders()) sender.track().dispose();
            for (RtpReceiver receiver : getReceivers()) receiver.track().dispose();
        });
        signalingThread.shutdown();
    }

    private void maybeConnect() {
        if (closed || iceState != IceConnectionState.NEW || localDescription == null
                || remoteDescription == null || remoteCandidates == 0) {
            return;
        }
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private void post(Runnable task) {
        if (!signalingThread.isShutdown()) signalingThread.execute(task);
    }

    private RtpSender senderOf(String kind) {
        for (RtpSender sender : getSenders()) {
            if (sender.track().kind().equals(kind)) return sender;
        }
        return null;
    }

    private static boolean hasKind(List<Section> sections, String kind) {
        for (Section s : sections) if (s.kind.equals(kind)) return true;
        return false;
    }

    private static boolean supported(String kind, String codec) {
        for (String[] c : kind.equals("video") ? SoftwareVideoEncoderFactory.CODECS : AUDIO_CODECS) {
            if (c[1].split("/")[0].equalsIgnoreCase(codec.split("/")[0])) return true;
        }
        return false;
    }

    private static Section localSection(String kind, String mid, String direction) {
        Section s = new Section();
        s.kind = kind;
        s.mid = mid;
        s.direction = direction;
        for (String[] c : kind.equals("video") ? SoftwareVideoEncoderFactory.CODECS : AUDIO_CODECS) s.codecs.add(c);
        return s;
    }

    private String write(List<Section> sections, String setup) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\no=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        sdp.append("a=group:BUNDLE");
        for (Section s : sections) sdp.append(' ').append(s.mid);
        sdp.append("\r\na=msid-semantic: WMS stream0\r\n");
        for (Section s : sections) {
            sdp.append("m=").append(s.kind).append(s.codecs.isEmpty() ? " 0" : " 9").append(" UDP/TLS/RTP/SAVPF");
            for (String[] c : s.codecs) sdp.append(' ').append(c[0]);
            sdp.append("\r\nc=IN IP4 0.0.0.0\r\na=rtcp:9 IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\na=ice-pwd:").append(icePwd).append("\r\n");
            sdp.append("a=ice-options:trickle\r\na=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sdp.append("a=setup:").append(setup).append("\r\na=mid:").append(s.mid).append("\r\n");
            sdp.append("a=").append(s.direction).append("\r\na=rtcp-mux\r\n");
            for (String[] c : s.codecs) sdp.append("a=rtpmap:").append(c[0]).append(' ').append(c[1]).append("\r\n");
            if (s.trackId != null) {
                sdp.append("a=msid:stream0 ").append(s.trackId).append("\r\n");
                sdp.append("a=ssrc:").append(Math.abs(s.trackId.hashCode())).append(" cname:").append(iceUfrag).append("\r\n");
            }
        }
        return sdp.toString();
    }

    static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        Section current = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new Section();
                current.kind = line.substring(2, line.indexOf(' '));
                current.mid = String.valueOf(sections.size());
                sections.add(current);
            } else if (current == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                current.mid = line.substring(6);
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                current.direction = line.substring(2);
            } else if (line.startsWith("a=rtpmap:")) {
                int space = line.indexOf(' ');
                current.codecs.add(new String[] {line.substring(9, space), line.substring(space + 1)});
            } else if (line.startsWith("a=msid:")) {
                String[] parts = line.substring(7).split(" ");
                if (parts.length > 1) current.trackId = parts[1];
            }
        }
        return sections;
    }

    private static String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String fingerprint() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) sb.append(':');
            sb.append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }
}
