/*
 * The device's image decoding from a file descriptor (stand-in, see README): Robolectric's legacy
 * ImageDecoder shadow decodes streams but not the descriptor form that Android 12 and later use
 * (ContentResolver.loadThumbnail reaches it); this shadow reads the descriptor as a stream. Tests
 * that need it name it in @Config(shadows = ...).
 */
package stubs.device;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowImageDecoderFd extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
