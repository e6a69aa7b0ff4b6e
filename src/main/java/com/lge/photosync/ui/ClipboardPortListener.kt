/*
 * Pushes the current primary clipboard entry to the connected PC through SignalRManager once a
 * SignalR port lookup succeeds, without using the port value. The work runs on an IO coroutine, is
 * skipped while the key_clipboard_enable preference is off, and reads only the first clip item.
 * Text clips go out as type 0 text and image clips as a type 1 URI string. Failed sends are
 * retried, and the loop stops at once when no PC is connected.
 */
package com.lge.photosync.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.SignalRManager
import app.crypto.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClipboardPortListener(private val prefs: AppPrefs, private val activity: MainActivity) : ProtocolHandler.SignalRPortCallback {
    override fun onError() {
        Log.d("PhotoSync/${activity.TAG}", "getSignalRPort error")
    }
    @SuppressLint("NewApi", "ServiceCast")
    override fun onSuccess(value: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            if (!prefs.getBooleanPref(activity.applicationContext, "key_clipboard_enable", false)) {
                return@launch
            }
            val clipboardManager = activity.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            if (clipboardManager.hasPrimaryClip()) {
                val clipData: ClipData? = clipboardManager.primaryClip

                var text: String? = null
                var uri: String? = null
                val clipboardDescription: ClipDescription? = clipboardManager.primaryClipDescription

                // Only the first item and first MIME type are read; an empty clip or a missing
                // description sends nothing.
                if (clipData != null && clipData.itemCount > 0 && clipData.getItemAt(0) != null && clipboardDescription != null) {
                    val item: ClipData.Item = clipData.getItemAt(0)
                    val mimeType = clipboardDescription.getMimeType(0)
                    val dataType: Int
                    // Matching is by substring, so text/plain and text/html both count as text; a
                    // type matching neither is sent as type 0 with a null payload.
                    if (mimeType.contains("text")) {
                        text = clipData.getItemAt(0).text.toString()
                        dataType = 0
                    } else if (mimeType.contains("image")) {
                        uri = item.uri.toString()
                        dataType = 1
                    } else {
                        dataType = 0
                    }

                    var waitCount = 0

                    // Connection and the enable preference are rechecked on each pass, so
                    // disconnecting or turning clipboard sync off ends the retries. A result of 0
                    // retries after 200 ms, for up to ten sends, e.g. three failures then a
                    // success waits 600 ms; any other result stops the loop.
                    while (waitCount < 10) {
                        val ipAddress = prefs.getIpAddress(activity.applicationContext)!!

                        if (ipAddress.isNotEmpty() && prefs.isConnected(activity.applicationContext)
                            && prefs.getBooleanPref(activity.applicationContext, "key_clipboard_enable", false)
                        ) {
                            val sendResult = SignalRManager.getInstance()!!.sendClipboard(
                                activity.applicationContext, dataType, if (dataType == 0) text else uri
                            )

                            if (sendResult == 0) {
                                Log.d("PhotoSync/${activity.TAG}", "Clipboard data FAILED")
                                Thread.sleep(200)
                                waitCount++
                                continue
                            }
                            if (sendResult == 1) {
                                Log.d("PhotoSync/${activity.TAG}", "Clipboard data Success")
                            }
                            break
                        }

                        // Reached when the stored IP is empty, the PC is disconnected or sync was
                        // disabled; this case is not retried.
                        Log.d("PhotoSync/${activity.TAG}", "no connect PC for clipboard")
                        break
                    }
                }
            } else {
                Log.d("PhotoSync/${activity.TAG}", "no ClipData")
            }
        }
    }
}
