/*
 * Checks that SecurityCheckerNative reports no root, starts its asynchronous verification and
 * hands INTERNAL_ERROR to the callback within ten seconds.
 */
package com.lge.securitychecker

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecurityCheckerNativeTest {
    @Test
    fun theIntegrityCheckNeverPasses() {
        // Room for two results, so a second callback does not make add throw.
        val results = ArrayBlockingQueue<Any>(2)
        val callback = object : SecurityCheckerCallbackIF() {
            override fun onVerifyDone(result: VerifyResult?, obj: Any?) {
                // A null result is queued as "null", so it cannot be mistaken for the null that
                // poll returns on timeout.
                results.add(result ?: "null")
            }
        }
        val checker = SecurityCheckerNative(ApplicationProvider.getApplicationContext(), callback, AppSettings(AppSettings.Builder()))
        assertFalse(checker.isRooted)
        assertTrue(checker.verifyAsync())
        assertEquals(SecurityCheckerCallbackIF.VerifyResult.INTERNAL_ERROR, results.poll(10, TimeUnit.SECONDS))
    }
}
