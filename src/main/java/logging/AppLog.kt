package logging

import android.util.Log

/**
 * The app's one logger, over android.util.Log. Every tag gets the "PhotoSync/" prefix that the
 * app's own Log calls use. The tagged members (log, debug, d, write, print) are one debug log
 * under the caller's tag; the members without a tag (info, warn, error, logFormat: the
 * notification and remote-camera parts) log under "PhotoSync/AppLog", formatting the message with
 * String.format when arguments are given.
 */
object AppLog {
    private const val PREFIX = "PhotoSync/"
    private const val TAG = PREFIX + "AppLog"

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) = log(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = log(tag, msg)

    @JvmStatic
    fun write(tag: String, msg: String) = log(tag, msg)

    @JvmStatic
    fun print(tag: String, msg: String) = log(tag, msg)

    @JvmStatic
    fun logFormat(format: String, vararg args: Any?) {
        Log.d(TAG, format(format, args))
    }

    @JvmStatic
    fun info(format: String, vararg args: Any?) {
        Log.i(TAG, format(format, args))
    }

    @JvmStatic
    @JvmOverloads
    fun warn(msg: String, e: Throwable? = null) {
        Log.w(TAG, msg, e)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }

    private fun format(format: String, args: Array<out Any?>): String =
        if (args.isEmpty()) format else String.format(format, *args)
}
