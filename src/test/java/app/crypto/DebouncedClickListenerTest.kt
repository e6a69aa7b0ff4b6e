/*
 * Checks that a DebouncedClickListener subclass passes the first click to onDebouncedClick, drops
 * a second click that comes at once, and lets a third one through after 1.1 seconds.
 */
package app.crypto

import android.os.SystemClock
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DebouncedClickListenerTest {
    @Test
    fun aSecondClickWithinOneSecondIsDropped() {
        var clicks = 0
        val view = View(ApplicationProvider.getApplicationContext())
        view.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() { clicks++ }
        })
        // Robolectric's SystemClock.sleep moves the paused test clock forward rather than
        // blocking, so each sleep sets the gap between clicks exactly.
        SystemClock.sleep(5000)
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // At 1100 ms the gap is past the one-second window the test name gives.
        SystemClock.sleep(1100)
        view.performClick()
        assertEquals(2, clicks)
    }
}
