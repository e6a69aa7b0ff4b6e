/*
 * Starts a camera preview for the remote camera service. It maps quality to a resolution, stores
 * the capture settings in service fields, builds and starts an RTP streamer for H264 video aimed
 * at host and port, then creates a new encoder whose frames go to the streamer's videoHandler. A
 * lens swap reads those same service fields back later. The result goes to onPreviewStarted, and
 * on any thrown failure the service's encoder and streamer are stopped before false is reported.
 */
package camera;

import android.view.Surface;

import com.lge.lgcast.common.transfer.RTPStreamerConfig;
import com.lge.lgcast.common.transfer.RTPStreamerData;
import com.lge.lib.remotecamera.service.RemoteCameraService;

import app.remotecamera.RemoteCameraServiceCallback;

import rtp.ParameterSetParser;
import app.stream.RtpStreamer;

import app.camera.stream.CameraHelper;

import logging.AppLog;

/**
 * Sets up the streamer and starts the camera preview of the remote camera service, then reports the outcome.
 */
public final class PreviewStarter implements Runnable {
    public final RemoteCameraService.ServiceBinder owner;
    public final Surface surface;
    public final int cameraId;
    public final String host;
    public final int port;
    public final byte[] parameterSets;
    public final int quality;
    public final float bitrateMb;

    public PreviewStarter(
            RemoteCameraService.ServiceBinder owner,
            Surface surface,
            int cameraId,
            String host,
            int port,
            byte[] parameterSets,
            int quality,
            float bitrateMb
    ) {
        this.owner = owner;
        this.surface = surface;
        this.cameraId = cameraId;
        this.host = host;
        this.port = port;
        this.parameterSets = parameterSets;
        this.quality = quality;
        this.bitrateMb = bitrateMb;
    }

    @Override
    public void run() {
        RemoteCameraService service = owner.getService();
        try {
            AppLog.logFormat("executeStartCameraPreview (quality=%d)", quality);
            // quality 0, 1 and 2 give 640x480, 1280x720 and 1920x1080. Any other value throws, and
            // the outer catch turns that into cleanup and a false report.
            if (quality == 0) {
                service.width = 640;
                service.height = 480;
            } else if (quality == 1) {
                service.width = 1280;
                service.height = 720;
            } else {
                if (quality != 2) {
                    AppLog.info("Invalid arguments");
                    throw new IllegalArgumentException("Invalid arguments");
                }
                service.width = 1920;
                service.height = 1080;
            }
            service.frameRate = 30;
            // bitrateMb counts binary megabits: 2.0 gives 2.0 * 1048576 = 2097152 bits per second.
            // The cast drops any fraction.
            service.bitRate = (int) (bitrateMb * 1024.0 * 1024.0);
            AppLog.info("## Width: %d ##", service.width);
            AppLog.info("## Height: %d ##", service.height);
            AppLog.info("## Frame rate: %d ##", service.frameRate);
            AppLog.info("## Bit rate: %d ##", service.bitRate);

            RtpStreamer streamer = service.streamer = new RtpStreamer();
            int videoWidth = service.width;
            int videoHeight = service.height;
            int videoFrameRate = service.frameRate;
            int videoBitRate = service.bitRate;
            RTPStreamerConfig.VideoConfig config = new RTPStreamerConfig.VideoConfig();
            config.setType(RTPStreamerData.VideoType.H264);
            config.setEnableMP(false);
            // The unit size is width * height * 1.5: for 1280x720 that is 1382400, with any
            // fraction dropped by the cast.
            config.setMpUnitSize((int) (videoWidth * videoHeight * 1.5));
            config.setWidth(videoWidth);
            config.setHeight(videoHeight);
            config.setFramerate(videoFrameRate);
            config.setBitrate(videoBitRate);
            streamer.videoConfig = config;
            // The caller's parameter set bytes are parsed and kept on the streamer before it
            // starts.
            service.streamer.parameterSets = ParameterSetParser.parse(parameterSets);
            service.streamer.start(service, host, port);

            // The encoder is made after the streamer because capture frames go to
            // service.streamer.videoHandler. isDebugMode true starts the per-second stats timer.
            service.encoder = new VideoEncoder();
            service.encoder.startCapture(surface, CameraHelper.getOppositeRotation(service),
                    CameraHelper.findCameraId(service, cameraId), service.width, service.height, service.frameRate,
                    service.bitRate, service.streamer.videoHandler, true);
            try {
                RemoteCameraServiceCallback callback = service.getCallback();
                if (callback != null) {
                    callback.onPreviewStarted(true);
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        } catch (Exception e) {
            // startCapture logs its own failures instead of throwing, so this path is reached by
            // failures outside that call. The stops act on whatever encoder and streamer the
            // service holds, which after a bad quality can be ones from an earlier run.
            AppLog.error(e);
            VideoEncoder encoder = service.encoder;
            if (encoder != null) {
                encoder.stopCapture();
            }
            RtpStreamer streamer = service.streamer;
            if (streamer != null) {
                streamer.stop();
            }
            try {
                RemoteCameraServiceCallback callback = service.getCallback();
                if (callback != null) {
                    callback.onPreviewStarted(false);
                }
            } catch (Exception e1) {
                AppLog.error(e1);
            }
        }
    }
}
