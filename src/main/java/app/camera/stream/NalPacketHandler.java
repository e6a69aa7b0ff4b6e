package app.camera.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import camera.VideoEncoder;
import nal.NalUnit;
import camera.TsExtractor;

public final class NalPacketHandler extends Handler {
	public final BackgroundWorker.Callback session;

	public NalPacketHandler(Looper looper, TsExtractor callback) {
		super(looper);
		session = callback;
	}

	/**
	 * Each message holds one MPEG-2 transport packet; null throws, packets under the 4-byte header
	 * are dropped.
	 */
	@Override
	public final void handleMessage(Message msg) {
		VideoEncoder encoder = ((TsExtractor)session).encoder;

		// add MPEG-2 demux process
		byte[] buffer = (byte[]) msg.obj;
		if (buffer == null) {
			throw new IllegalArgumentException();
		}
		if (buffer.length < 4) {
			return;
		}

		// network byte order를 사용 : big-endian
		// 1. parse fixed-header 4 bytes
		int fhPID = (buffer[1] & 0x1F) << 8 | (buffer[2] & 0xFF) << 0;
		int fhPayloadUnitStartIndicator = (buffer[1] & 0x40) >> 6;
		int fhAdaptationFieldControl = (buffer[3] & 0x30) >> 4;

		// 2. adaptation-field exist
        int payloadStartIndicator = 0;
		// Values 2 and 3 mean an adaptation field: its length byte is at 4, so payload starts at 5
		// + length (length 7 gives 12).
		if (2 == fhAdaptationFieldControl || 3 == fhAdaptationFieldControl) {
			if (buffer.length < 5) {
				return;
			}
			int fhAdaptationFieldLength = (buffer[4] & 0xFF) << 0;
			payloadStartIndicator = 5 + fhAdaptationFieldLength;
		} else{
			payloadStartIndicator = 4;
		}
		if (payloadStartIndicator > buffer.length) {
			return;
		}

		// video elementary stream: collect the payload into NAL units
		if (fhPID == encoder.lastHeight) {
			// 3. get Video-NalUnit(byte[]) from the transport packet payload
			NalUnit nal = new NalUnit(buffer, fhPayloadUnitStartIndicator, payloadStartIndicator);
			// Written as offset > length - nal.length so no sum can overflow; keeps the write
			// below inside buffer.
			if (nal.offset < 0 || nal.length < 0 || nal.offset > buffer.length - nal.length) {
				return;
			}

			// 4. add retained NalUnit from multiple transport packets
			// note: 1개 이상 multiple Transport_packets로 NAL-Unit segment가 구성 된다.
			ByteArrayOutputStream outStream = encoder.outputBuffer;
			// A packet that starts a new unit first flushes what earlier packets collected.
			if (1 == nal.start) {
				// 이전 List.NalUnit 처리
				if (outStream.size() > 0) {
					// 5. 완성된 1개 NalUnit(nalBytes)로 추출: sps, pps, i-frame, p-frame ...
					byte[] nalBytes = outStream.toByteArray();

					// 6. 다음 NalUnit을 위해 buffer 초기화
					outStream.reset();

					// 7. nal-unit-type parsing: video-frame = 1 ~ 5 중 1개 type
					int nalType = (nalBytes.length > 4) ? (nalBytes[4] & 0x1F) : 0;
					// Byte 4 is read as the NAL header after a 4-byte start code. Only the first
					// type 7 is kept in pendingData and prefixed to each later type 5; further
					// ones are queued as is.
					if (7 == nalType) {
						// i-frame 전에 2개의 config-info를 저장: sps, pps
						if (null == encoder.pendingData) {
							encoder.pendingData = Arrays.copyOf(nalBytes, nalBytes.length);
						} else {
							encoder.queueFrame(nalBytes);
						}
					} else if (5 == nalType && null != encoder.pendingData) {
						// i-frame 전체 처리
						// config-info + i-frame
						byte[] packets = new byte[encoder.pendingData.length + nalBytes.length];
						System.arraycopy(encoder.pendingData, 0, packets, 0, encoder.pendingData.length);
						System.arraycopy(nalBytes, 0, packets, encoder.pendingData.length, nalBytes.length);

						encoder.queueFrame(packets);
					} else {
						encoder.queueFrame(nalBytes);
					}
				}
			}

			// 새로운 List.NalUnit 추가, multiple List.NalUnit이 있을 경우, 위 if-statements에서 merging swap을 처리
			outStream.write(buffer, nal.offset, nal.length);
		} else if (fhPID == 0x0) {
			// PAT: read the PMT PID
			int PAT_PandingOffset = (0 < fhPayloadUnitStartIndicator) ? (payloadStartIndicator + 1) : payloadStartIndicator;

			// skip table_id, section_length, transport_stream_id, version, section numbers and program_number
			PAT_PandingOffset = PAT_PandingOffset + 1 + 2 + 2 + 1 + 1 + 1 + 2;
			// Unit start with payload at 4 reads the PMT PID from bytes 15 and 16.
			if (PAT_PandingOffset + 1 >= buffer.length) {
				return;
			}

			encoder.lastWidth = ((buffer[PAT_PandingOffset] & 0x1F) << 8) | ((buffer[PAT_PandingOffset + 1] & 0xFF) << 0);
		} else if (fhPID == encoder.lastWidth) {
			// PMT: read the elementary PID of the first stream
			int PMT_PandingOffset = (0 < fhPayloadUnitStartIndicator) ? (payloadStartIndicator + 1) : payloadStartIndicator;

			// skip table_id, section_length, program_number, version, section numbers, PCR_PID, program_info_length and stream_type
			PMT_PandingOffset = PMT_PandingOffset + 1 + 2 + 2 + 1 + 1 + 1 + 2 + 2 + 1;
			if (PMT_PandingOffset + 1 >= buffer.length) {
				return;
			}

			// Payload at 4 with unit start reads bytes 18 and 19; packets with this PID then take
			// the first branch.
			encoder.lastHeight = ((buffer[PMT_PandingOffset] & 0x1F) << 8) | ((buffer[PMT_PandingOffset + 1] & 0xFF) << 0);
		}
	}
}
