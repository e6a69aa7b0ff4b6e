/*
 * Stand-in (stubs/, see README) of what the device's MediaRecorder writes, which Robolectric's
 * recorder doesn't: a Robolectric shadow of android.media.MediaRecorder that, when recording starts
 * with an MPEG-2 TS output to a file descriptor, writes a short H.264 transport stream there, as
 * the device's encoder does: the PAT, the PMT, one PES with the codec configuration (SPS, PPS),
 * then FRAMES access units (an IDR first, 3000 bytes, then 600-byte slices), each PES in 188-byte
 * packets, the last of each padded with an adaptation field. Tests that stream the camera name it
 * in @Config(shadows = ...).
 */
package stubs.camera;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {
    public static final int FRAMES = 10;
    static final int PMT_PID = 0x1000, VIDEO_PID = 0x100;

    private FileDescriptor output;
    private int outputFormat;
    private final int[] continuity = new int[0x2000];

    @Override
    @Implementation
    protected void setOutputFile(FileDescriptor fd) {
        super.setOutputFile(fd);
        output = fd;
    }

    @Override
    @Implementation
    protected void setOutputFormat(int format) {
        super.setOutputFormat(format);
        outputFormat = format;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        if (output == null || outputFormat != MediaRecorder.OutputFormat.MPEG_2_TS) return;
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        // PAT: program 1 in the PMT's PID; PMT: one H.264 stream (type 0x1B) in VIDEO_PID. No CRC check is made.
        section(ts, 0, new byte[] {0, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID, 0, 0, 0, 0});
        section(ts, PMT_PID, new byte[] {2, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0, (byte) (0xE0 | VIDEO_PID >> 8), (byte) VIDEO_PID,
                (byte) 0xF0, 0, 0x1B, (byte) (0xE0 | VIDEO_PID >> 8), (byte) VIDEO_PID, (byte) 0xF0, 0, 0, 0, 0, 0});
        pes(ts, concat(nal(0x67, 12), nal(0x68, 4)));
        for (int i = 0; i < FRAMES; i++) {
            pes(ts, i == 0 ? nal(0x65, 3000) : nal(0x41, 600));
        }
        // The next configuration closes the last frame (a unit ends where the next one starts).
        pes(ts, concat(nal(0x67, 12), nal(0x68, 4)));
        try {
            new FileOutputStream(output).write(ts.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] nal(int header, int length) {
        byte[] unit = new byte[4 + length];
        unit[3] = 1;
        unit[4] = (byte) header;
        for (int i = 5; i < unit.length; i++) unit[i] = (byte) (i * 7 + 1 | 0x80);
        return unit;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private void section(ByteArrayOutputStream ts, int pid, byte[] table) {
        byte[] payload = new byte[1 + table.length];
        System.arraycopy(table, 0, payload, 1, table.length);
        packets(ts, pid, payload);
    }

    /** A PES packet (stream 0xE0, no length, a PTS) carrying one access unit. */
    private void pes(ByteArrayOutputStream ts, byte[] unit) {
        byte[] header = {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5, 0x21, 0, 1, 0, 1};
        packets(ts, VIDEO_PID, concat(header, unit));
    }

    private void packets(ByteArrayOutputStream ts, int pid, byte[] payload) {
        for (int at = 0; at < payload.length; at += 184) {
            int n = Math.min(184, payload.length - at);
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = (byte) ((at == 0 ? 0x40 : 0) | pid >> 8);
            packet[2] = (byte) pid;
            int start = 4;
            if (n < 184) {
                // Adaptation field of stuffing: its length byte, flags, then 0xFF.
                packet[3] = (byte) (0x30 | continuity[pid]);
                int stuffing = 184 - n - 1;
                packet[4] = (byte) stuffing;
                if (stuffing > 0) packet[5] = 0;
                for (int i = 6; i < 5 + stuffing; i++) packet[i] = (byte) 0xFF;
                start = 5 + stuffing;
            } else {
                packet[3] = (byte) (0x10 | continuity[pid]);
            }
            continuity[pid] = (continuity[pid] + 1) & 0xF;
            System.arraycopy(payload, at, packet, start, n);
            ts.write(packet, 0, 188);
        }
    }
}
