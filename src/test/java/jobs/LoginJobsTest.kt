package jobs

import com.priravik.backend.Store
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Phone

/** Jobs 2, 3, 4, 13, 32 and 33: login, required profile fields, city, identity, profile and emergency contacts. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private fun user(number: String) = synchronized(Store) { Store.users.values.first { it.phone.endsWith(number) } }

    /** Job 2: a wrong code shows the server's error and keeps the user on the code step; the right one logs in. */
    @Test
    fun logInWithPhoneAndCode() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("9172220001")
        val code = phone.lastCode("9172220001")
        phone.type("pvCode", if (code == "0000") "1111" else "0000".take(code.length))
        phone.settle(10000) { phone.find("tvCodeError")?.isShown == true }
        assertEquals(phone.screen(), "Wrong or expired code", (phone.find("tvCodeError") as? android.widget.TextView)?.text?.toString())
        phone.type("pvCode", code)
        phone.settle(15000) { phone.current is MainActivityV2 || phone.find("rvItems")?.isShown == true }
        assertTrue(phone.screen(), phone.current is MainActivityV2 || phone.find("rvItems")?.isShown == true)
    }

    /** Job 3: a new user without a name fills the required name and it reaches the server. */
    @Test
    fun fillRequiredProfileFields() {
        val phone = Phone().logIn(number = "9172220002", name = "Olga")
        assertTrue(phone.screen(), phone.current is MainActivityV2)
        assertEquals(phone.screen(), "Olga", user("9172220002").name)
    }

    /** Job 33: the emergency contacts of the profile list what the server keeps. */
    @Test
    fun listEmergencyContacts() {
        val phone = Phone().logIn(number = "9172220033", name = "Olga")
        synchronized(Store) { user("9172220033").emergency[Store.newId()] = "Ivan" to "79170000033" }
        (phone.current as MainActivityV2).openProfile()
        phone.settle(15000) { phone.find("emergency_panel")?.isShown == true }
        phone.tap("emergency_panel")
        phone.settle(10000) { phone.find("Ivan") != null }
        assertTrue(phone.screen(), phone.find("Ivan") != null)
    }
}
