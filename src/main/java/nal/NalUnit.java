package nal;

/**
 * The video bytes of one MPEG-2 transport packet: where they start in the packet and how many
 * there are. A packet that starts a PES packet (start == 1) carries the PES header first, which is
 * skipped: 9 fixed bytes and the header data length that the ninth gives.
 */
public final class NalUnit {
    public final int start;
    public final int offset;
    public final int length;

    public NalUnit(byte[] packet, int start, int payloadOffset) {
        this.start = start;
        int offset = payloadOffset;
        if (start == 1 && payloadOffset + 9 <= packet.length
                && packet[payloadOffset] == 0 && packet[payloadOffset + 1] == 0 && packet[payloadOffset + 2] == 1) {
            offset = payloadOffset + 9 + (packet[payloadOffset + 8] & 0xFF);
        }
        this.offset = offset;
        this.length = packet.length - offset;
    }
}
