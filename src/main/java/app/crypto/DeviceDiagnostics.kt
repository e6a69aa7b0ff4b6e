/*
 * Collects diagnostic text about the device and the paired PC, and copies the live system log into
 * a file. formatTimestamp and buildDeviceInfo are plain string builders. dumpLogcat runs a logcat
 * process and streams its output line by line into talnolia.log in the public Downloads directory.
 * It stops once a line contains a minute-precision timestamp two minutes ahead of the start time.
 * TalnoLiaApplication.isAdvertising is true for the whole dump and is reset to false in the
 * finally block.
 */
package app.crypto

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import app.crypto.AppPrefs as AppPreferences
import app.crypto.WifiUtils as NetworkAddressUtil
import com.lge.photosync.TalnoLiaApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DeviceDiagnostics {

    @JvmStatic
    fun formatTimestamp(): String {
        // A new formatter is made on each call, producing month-day and 24-hour time to the second
        // in the default locale.
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date(System.currentTimeMillis()))
    }

    @JvmStatic
    fun buildDeviceInfo(context: Context): String {
        val stringBuilder = StringBuilder()
        // Each getInstance()!! throws if the preferences singleton is null, so that singleton must
        // be available before this is called.
        stringBuilder.appendLine("DeviceName : " + AppPreferences.getInstance()!!.getDeviceName(context))
        stringBuilder.appendLine("PC Ver. : " + AppPreferences.getInstance()!!.getStringPref(context, "KEY_PC_APP_VERSION"))
        stringBuilder.appendLine("Android SDK Ver. : " + Build.VERSION.SDK_INT)
        stringBuilder.appendLine("Android Release Ver. : " + Build.VERSION.RELEASE)
        stringBuilder.appendLine("PC IP : " + AppPreferences.getInstance()!!.getIpAddress(context))
        stringBuilder.appendLine("Mobile IP : " + NetworkAddressUtil.getLocalIpAddress())
        return stringBuilder.toString()
    }

    @JvmStatic
    fun dumpLogcat() {
        val TAG_H = "PhotoSync/HIDDEN"
        Log.d(TAG_H, "runADBCommand logcat")

        var process: Process? = null
        var bufferedReader: BufferedReader? = null
        var fos: FileOutputStream? = null
        try {
            TalnoLiaApplication.isAdvertising = true

            val p = Runtime.getRuntime().exec("logcat")
            process = p
            bufferedReader = BufferedReader(InputStreamReader(p.inputStream))
            val outputStreamWriter = OutputStreamWriter(p.outputStream)
            val logcatDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            val logcatFilePath = "$logcatDirPath/talnolia.log"
            val file = File(logcatFilePath)
            // Deleting and recreating the file makes each dump start from an empty file, even
            // though the stream below opens in append mode.
            file.delete()
            file.createNewFile()
            fos = FileOutputStream(file, true)

            val now = System.currentTimeMillis()
            val sdf = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            // The target minute is two minutes ahead, so a start at 10:31:15 gives "MM-dd 10:33"
            // and copying continues until a logged line contains that text.
            val current = sdf.format(Date(now + 120 * 1000))
            Log.d(TAG_H, "current:$current")

            var line = bufferedReader.readLine()
            while (line != null) {
                // readLine strips the line terminator, so it is added back to keep one log entry
                // per line in the file.
                line += "\n"
                fos.write(line.encodeToByteArray())
                if (line.contains(current)) {
                    Log.d(TAG_H, "line:$line")
                    Log.d(TAG_H, "meet current!!")
                    // On a match the process gets a 10 ms grace wait and is then killed, and the
                    // matching line has already been written.
                    p.waitFor(10, TimeUnit.MILLISECONDS)
                    p.destroy()
                    break
                }
                line = bufferedReader.readLine()
            }
            Log.d(TAG_H, "EXIT!!!")
            // This wait is reached both after a match and when the stream ends without one.
            p.waitFor()
        } catch (ex: Exception) {
            ex.printStackTrace()
            ex.message
        } finally {
            // Each close is wrapped on its own so a failure in one still lets the others run and
            // the flag be cleared.
            runCatching { fos?.close() }
            runCatching { bufferedReader?.close() }
            process?.destroy()
            TalnoLiaApplication.isAdvertising = false
        }
    }
}
