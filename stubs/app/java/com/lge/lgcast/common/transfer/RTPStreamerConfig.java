/* Stand-in (stubs/, see README) of the maker's cast library com.lge.lgcast.common.transfer, which no registry serves: only the members the app calls. */
package com.lge.lgcast.common.transfer;

/** The RTP stream's settings; the app's RtpStreamer reads them. */
public final class RTPStreamerConfig {
    public static final class VideoConfig {
        private RTPStreamerData.VideoType type;
        private boolean enableMP;
        private int mpUnitSize;
        private int width;
        private int height;
        private int framerate;
        private int bitrate;

        public void setType(RTPStreamerData.VideoType type) {
            this.type = type;
        }

        public void setEnableMP(boolean enableMP) {
            this.enableMP = enableMP;
        }

        public void setMpUnitSize(int mpUnitSize) {
            this.mpUnitSize = mpUnitSize;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setFramerate(int framerate) {
            this.framerate = framerate;
        }

        public int getFramerate() {
            return framerate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }
}
