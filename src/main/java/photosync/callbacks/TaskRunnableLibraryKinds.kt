/*
 * photosync.callbacks.TaskRunnable's kind 1 as it was, kept out of the build (pom's out list, README): it is
 * zxing-android-embedded's CaptureManager result hand-off (the scan's frame saved as a JPEG, the result's
 * extras, the activity finished), which reads the capture manager's private fields and the library's
 * internal SourceData and BarcodeResult members, so it can't compile against the real library. Nothing in
 * the app constructs this kind: the app scans through the library's own capture activity.
 */
package photosync.callbacks

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Log

import com.journeyapps.barcodescanner.b_2
import i8.m_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runs one callback chosen by kind; target and arg are cast for that kind, so a mismatched pair
 * throws ClassCastException.
 */
class TaskRunnableLibraryKinds(val kind: Int, val target: Any?, val arg: Any? ): Runnable {
    override fun run() {
        when(kind){
            1 -> {
                val scan = target as b_2.a
                val barcode=arg as i9.b_2

            val act = scan.`this$0`
            var cache: String?
            if (act.d) {
                val sourceData = barcode.b
                val cache_=  sourceData.a
                val rect_ = Rect(0, 0, cache_.b, cache_.c)
                val yuv_cache_ = YuvImage(cache_.a, sourceData.b, cache_.b, cache_.c, null)
                val image = ByteArrayOutputStream()
                yuv_cache_.compressToJpeg(rect_, 90, image)
                var image_bytes= image.toByteArray()
                var opt =BitmapFactory.Options()
                // Decodes at half width and half height, for example a 1920x1080 frame becomes
                // 960x540.
                opt.inSampleSize=2
                var image_solid= BitmapFactory.decodeByteArray(image_bytes,0, image_bytes.size,opt)

                // Rotation is in degrees; zero skips making a second bitmap.
                if(sourceData.c!=0){
                    val matrix = Matrix()
                    matrix.postRotate(sourceData.c.toFloat())
                    image_solid = Bitmap.createBitmap(image_solid, 0, 0, image_solid.width, image_solid.height, matrix, false)
                }

                // On IOException the scan result is still delivered, only without an image path.
                try {
                    val toSave = File.createTempFile("barcodeimage", ".jpg", act.a.cacheDir)
                    val fos = FileOutputStream(toSave)
                    image_solid.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    cache = toSave.absolutePath
                } catch (e: IOException) {
                    Log.w("b", "Unable to create temporary file and store bitmap! $e")
                    cache = null
                }
            } else {
                cache = null
            }
            val intnt = Intent("com.google.zxing.client.android.SCAN")
            intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            val rawResult = barcode.a
            intnt.putExtra("SCAN_RESULT", rawResult.a)
            intnt.putExtra("SCAN_RESULT_FORMAT", rawResult.d.toString())
            val rawBytes = rawResult.b
            // An empty byte array is left out, the same as null.
            if (rawBytes != null && rawBytes.isNotEmpty()) {
                intnt.putExtra("SCAN_RESULT_BYTES", rawBytes)
            }
            val metadata = rawResult.e
            if (metadata != null) {
                if (metadata.containsKey(m_2.UPC_EAN_EXTENSION)) {
                    intnt.putExtra(
                        "SCAN_RESULT_UPC_EAN_EXTENSION",
                        metadata[m_2.UPC_EAN_EXTENSION].toString()
                    )
                }
                val orientation = metadata[m_2.ORIENTATION] as Number?
                if (orientation != null) {
                    intnt.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                }
                val ecLevel = metadata[m_2.ERROR_CORRECTION_LEVEL] as String?
                if (ecLevel != null) {
                    intnt.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                }
                val byteSegments = metadata[m_2.BYTE_SEGMENTS] as Iterable<ByteArray?>?
                if (byteSegments != null) {
                    var i = 0
                    // Each segment gets its own numbered extra, starting from _0.
                    for (byteSegment in byteSegments) {
                        intnt.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment)
                        i = i + 1
                    }
                }
            }
            if (cache != null) {
                intnt.putExtra("SCAN_RESULT_IMAGE_PATH", cache)
            }
            act.a.setResult(Activity.RESULT_OK, intnt)
            act.a()
        }
        }
    }
}
