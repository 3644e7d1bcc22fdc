package jobs

import androidx.fragment.app.FragmentActivity
import app.dialog.AlertDialogFragment
import com.priravik.backend.TestApi
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.ui.widgets.StepIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** The launcher opens the splash, the permission wizard runs once, the server is found by Ping, and a new user lands on login. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun newUserPassesTheWizardAndReachesLogin() {
        val phone = Phone()
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        repeat(3) {
            phone.tap("Continue")
            phone.answerPermissions(grant = true)
            phone.settle(1200)
        }
        phone.settle(20000) { phone.current is LoginActivity }
        assertEquals(phone.screen(), LoginActivity::class.java, phone.current?.javaClass)
    }

    /** The wizard's step indicator, once laid out, grows to a larger step count set on it. */
    @Test
    fun stepIndicatorFollowsItsStepCount() {
        val phone = Phone()
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        val indicator = phone.find("vStepIndicator") as StepIndicator
        val width = indicator.width
        indicator.stepCount = indicator.stepCount + 1
        phone.settle(500)
        assertTrue(phone.screen(), width > 0 && indicator.width > width)
        phone.close()
    }

    /** A user who has logged in before starts again: the splash logs in with the kept session and opens the main screen. */
    @Test
    fun returningUserIsLoggedInByTheSplash() {
        Phone().logIn("79172000001").current!!.finishAffinity()
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is MainActivityV2 }
        assertEquals(phone.screen(), MainActivityV2::class.java, phone.current?.javaClass)
    }

    /** An outdated version: the server's update message stays on the splash, and the app goes no further. */
    @Test
    fun outdatedVersionIsStoppedAtTheUpdateMessage() {
        TestApi.forceUpdate = "This version is out of date"
        try {
            val phone = Phone().launch(permissionsGranted = true)
            phone.settle(20000) { phone.find("This version is out of date") != null }
            phone.settle(2000)
            assertEquals(phone.screen(), SplashScreen::class.java, phone.current?.javaClass)
            assertTrue(phone.screen(), phone.find("This version is out of date") != null)
            // Once, however many logins the start runs.
            assertEquals(phone.screen(), 1, (phone.current as FragmentActivity).supportFragmentManager.fragments.count { it is AlertDialogFragment })
        } finally {
            TestApi.forceUpdate = null
        }
    }
}
