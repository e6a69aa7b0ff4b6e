/*
 * Receives a security check result and shows MainActivity's setup dialog unless the result is
 * SUCCESS, appInfo is non-null and its secure string equals the package name. Only that case just
 * logs success.
 */
package app.chat

import com.lge.photosync.ui.MainActivity
import com.lge.photosync.utils.AppInfoIF
import com.lge.securitychecker.SecurityCheckerCallbackIF
import logging.AppLog

class SecurityVerifyCallback(private val activity: MainActivity) : SecurityCheckerCallbackIF() {

    override fun onVerifyDone(result: SecurityCheckerCallbackIF.VerifyResult?, appInfo: Any?) {
        AppLog.log(activity.TAG, "onVerifyDone() called, result: $result")

        if (result == SecurityCheckerCallbackIF.VerifyResult.SUCCESS && appInfo != null) {
            // The cast to AppInfoIF is unchecked; any other type throws ClassCastException.
            if ((appInfo as AppInfoIF).getSecureString() == activity.packageName) {
                AppLog.log(activity.TAG, "SUCCESS!!")
            } else {
                AppLog.log(activity.TAG, "getSecureCode FAILED!!")
                activity.showSetupDialog()
            }
        } else {
            AppLog.log(activity.TAG, "ABNORMAL!!!!!")
            activity.showSetupDialog()
        }
    }
}
