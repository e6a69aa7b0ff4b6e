/*
 * The device's image decoder for file descriptors (the host's part, see README): Robolectric's
 * legacy ImageDecoder shadow lacks the nCreate(FileDescriptor, long, boolean, Source) of SDK 31 and
 * up, which ContentResolver.loadThumbnail reaches through a provider's file, and so decodes nothing
 * there. This shadow (registered for every test in robolectric.properties) decodes the descriptor
 * as a stream, as the legacy shadow decodes streams; the rest is the legacy shadow's.
 */
package stubs.media;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 31)
public class ShadowFdImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16 * 1024], source);
    }
}
