package jobs

import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** Job 1: the launcher opens the splash, the permission wizard runs once, the server is found by Ping, and a new user lands on login. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun newUserPassesTheWizardAndReachesLogin() {
        val phone = Phone()
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        repeat(3) {
            phone.tap("Continue btn")
            phone.answerPermissions(grant = true)
            phone.settle(1200)
        }
        phone.settle(20000) { phone.current is LoginActivity }
        assertEquals(phone.screen(), LoginActivity::class.java, phone.current?.javaClass)
    }
}
