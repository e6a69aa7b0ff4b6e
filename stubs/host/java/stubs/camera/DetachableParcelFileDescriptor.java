/*
 * Stand-in (stubs/, see README) of the device's ParcelFileDescriptor.detachFd, which Robolectric
 * can't run on the JVM (libcore's FileDescriptor.getOwnerId$ is missing): a Robolectric shadow, over
 * Robolectric's own, that hands back the descriptor's number and, as on a device, leaves the
 * descriptor open: close() no longer closes it. Tests that stop the camera stream name it in
 * @Config(shadows = ...).
 */
package stubs.camera;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.IOException;

@Implements(ParcelFileDescriptor.class)
public class DetachableParcelFileDescriptor extends ShadowParcelFileDescriptor {
    private boolean detached;

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        detached = true;
        return fd;
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        if (!detached) super.close();
    }
}
