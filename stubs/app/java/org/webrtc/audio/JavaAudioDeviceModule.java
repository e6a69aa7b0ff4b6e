/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc.audio API: only the members the app calls; there is no audio device. */
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule {
    public static class Builder {
        private Builder() {
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            return this;
        }

        public Builder setUseLowLatency(boolean use) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public volatile boolean released;

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void release() {
        released = true;
    }
}
