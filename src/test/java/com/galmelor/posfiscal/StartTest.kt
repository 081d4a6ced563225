package com.galmelor.posfiscal

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.navigation.findNavController
import com.galmelor.posfiscal.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: the app opens its database, the splash opens FiscalActivity, whose first screen verifies the device. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun freshStartOpensDatabase() {
        val app = RuntimeEnvironment.getApplication() as POSFiscalApp
        assertFalse(app.isCorruptedDatabase)
    }

    @Test
    fun splashOpensFiscalActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            started = shadowOf(splash).nextStartedActivity
        }
        assertEquals(FiscalActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun fiscalActivityShowsVerificationScreen() {
        val activity = Robolectric.buildActivity(FiscalActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.fiscalVerificationFragment, navController.currentDestination?.id)
        assertTrue(activity.findViewById<TextView>(R.id.progressInfoTextView) != null)
    }
}
