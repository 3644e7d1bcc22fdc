package jobs

import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.debug.DebugActivity
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.feature.splash.SplashScreen
import debug.DebugKey
import debug.PreferenceEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** Job 41: eight quick taps on the splash open the debug screen. */
@RunWith(RobolectricTestRunner::class)
class DebugJobTest {

    @Test
    fun eightTapsOnTheSplashOpenTheDebugScreen() {
        val phone = Phone()
        // The debug menu is a setting of the debug manager, off unless a debug or QA build turns it on.
        (phone.app as PriravikApplication).debugManager.putPreference(PreferenceEntry(DebugKey.DebugMenu, true))
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        while (phone.current is PermissionsWizardActivity) phone.tap("Skip").also { phone.settle(500) { phone.current is SplashScreen } }
        repeat(8) { phone.tap("splash_main_layout") }
        phone.settle(5000) { phone.current is DebugActivity }
        assertEquals(phone.screen(), DebugActivity::class.java, phone.current?.javaClass)
    }
}
