/*
 * The device's image decoder for file descriptors (the host's part, see README): Robolectric's
 * legacy ImageDecoder shadow lacks the nCreate(FileDescriptor, long, boolean, Source) of SDK 31 and
 * up, which ContentResolver.loadThumbnail reaches through a provider's file, and so decodes nothing
 * there. This shadow (registered for every test in robolectric.properties) decodes the descriptor
 * as a stream, as the legacy shadow decodes streams, and gives such an image's size at a sample
 * size (which loadThumbnail asks for an image larger than the thumbnail, and which the legacy
 * shadow doesn't support), as a device's decoder does; the rest is the legacy shadow's.
 */
package stubs.media;

import android.graphics.ImageDecoder;
import android.util.Size;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 31)
public class ShadowFdImageDecoder extends ShadowImageDecoder {
    /** The full size of each image opened from a descriptor, by its decoder's native pointer. */
    private static final Map<Long, Size> SIZES = new ConcurrentHashMap<>();

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        ImageDecoder decoder = ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16 * 1024], source);
        if (decoder != null) {
            SIZES.put(ReflectionHelpers.getField(decoder, "mNativePtr"),
                new Size(ReflectionHelpers.<Integer>getField(decoder, "mWidth"), ReflectionHelpers.<Integer>getField(decoder, "mHeight")));
        }
        return decoder;
    }

    /** Each side divided by the sample size, at least 1 (the native decoder's rule). */
    @Implementation(minSdk = 31)
    protected static Size nGetSampledSize(long nativePtr, int sampleSize) {
        Size size = SIZES.get(nativePtr);
        if (size == null) return ShadowImageDecoder.nGetSampledSize(nativePtr, sampleSize);
        return new Size(Math.max(1, size.getWidth() / sampleSize), Math.max(1, size.getHeight() / sampleSize));
    }

    @Implementation(minSdk = 31)
    protected static void nClose(long nativePtr) {
        SIZES.remove(nativePtr);
        ShadowImageDecoder.nClose(nativePtr);
    }
}
