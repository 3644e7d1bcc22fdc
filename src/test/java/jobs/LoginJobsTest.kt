package jobs

import com.priravik.backend.Store
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.struct.RequiredProfileField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Phone

/** Login, required profile fields, city, identity, profile and emergency contacts. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private fun user(number: String) = synchronized(Store) { Store.users.values.first { it.phone.endsWith(number) } }

    /** A wrong code shows the server's error and keeps the user on the code step; the right one logs in. */
    @Test
    fun logInWithPhoneAndCode() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("79172220001")
        val code = phone.lastCode("79172220001")
        phone.type("pvCode", if (code == "0000") "1111" else "0000".take(code.length))
        phone.settle(10000) { phone.find("tvCodeError")?.isShown == true }
        assertEquals(phone.screen(), "Wrong or expired code", (phone.find("tvCodeError") as? android.widget.TextView)?.text?.toString())
        // The check's loader goes with its answer, so the code can be typed again.
        phone.settle(3000) { phone.find("progress")?.isShown != true }
        assertTrue(phone.screen(), phone.find("progress")?.isShown != true)
        phone.type("pvCode", code)
        phone.settle(15000) { phone.current is MainActivityV2 || phone.find("rvItems")?.isShown == true }
        assertTrue(phone.screen(), phone.current is MainActivityV2 || phone.find("rvItems")?.isShown == true)
    }

    /**
     * The phone step: a number the server refuses shows its message and Next comes back; a number whose
     * beginning is no country's code guesses none (202... holds Brazil's 55), shows Next and goes on to the code.
     */
    @Test
    fun phoneStepAnswersTheNumber() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.settle(15000) { phone.find("tilPhone")?.isEnabled == true && phone.find("pbCountryAndPhoneLoader")?.isShown != true }
        phone.type("etPhone", "1234567890123456")
        phone.settle(800)
        phone.tap("bNext")
        phone.settle(10000) { phone.find("Wrong phone number") != null }
        assertTrue(phone.screen(), phone.find("Wrong phone number") != null && phone.find("bNext")?.isShown == true)
        phone.type("etPhone", "12025550123")
        phone.settle(1500) { phone.find("bNext")?.isShown == true }
        assertTrue(phone.screen(), phone.find("bNext")?.isShown == true && phone.find("Brazil") == null)
        phone.settle(1000) // Next drops a tap within a second of the last one (its debounce), as a user's next tap comes later
        phone.tap("bNext")
        phone.settle(15000) { phone.find("pvCode")?.isShown == true }
        assertTrue(phone.screen(), phone.find("pvCode")?.isShown == true)
    }

    /** One tap on the country field (the phone field having the focus) opens the country list. */
    @Test
    fun countryFieldOpensTheListAtOnce() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.settle(15000) { phone.find("tilPhone")?.isEnabled == true && phone.find("pbCountryAndPhoneLoader")?.isShown != true }
        phone.tap("etPhone")
        phone.tap("etCountry")
        phone.settle(10000) { phone.current is CitiesActivity }
        assertTrue(phone.screen(), phone.current is CitiesActivity)
    }

    /** A new user without a name fills the required name and it reaches the server. */
    @Test
    fun fillRequiredProfileFields() {
        val phone = Phone().logIn(number = "79172220002", name = "Olga")
        assertTrue(phone.screen(), phone.current is MainActivityV2)
        assertEquals(phone.screen(), "Olga", user("79172220002").name)
    }

    /**
     * The required profile's own screen with a field that may be skipped: its toolbar shows the back button,
     * and the list at its top leaves the toolbar's shadow clear.
     */
    @Test
    fun requiredProfileScreenToolbar() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        val field = RequiredProfileField(requirement = "need", type = RequiredProfileField.FieldType.EMAIL, place = "everywhere", hint = "E-mail")
        val intent = RequiredProfileActivity.createIntent(phone.app, android.os.Bundle().apply { putParcelableArrayList("EXTRA_FIELDS", arrayListOf(field)) })
        val screen = Robolectric.buildActivity(RequiredProfileActivity::class.java, intent).setup().get()
        phone.settle(2000)
        assertTrue(phone.screen(), screen.toolbar?.navigationIcon != null)
        assertEquals(0f, screen.findViewById<android.view.View>(phone.app.resources.getIdentifier("toolbar_shadow", "id", phone.app.packageName)).alpha)
    }

    /** A contact added in the profile's emergency contacts reaches the server and is listed. */
    @Test
    fun addEmergencyContact() {
        val phone = Phone().logIn(number = "79172220033", name = "Olga")
        (phone.current as MainActivityV2).openProfile()
        phone.settle(15000) { phone.find("emergency_panel")?.isShown == true }
        phone.tap("emergency_panel")
        phone.settle(10000) { phone.find("Add a contact") != null }
        phone.tap("Add a contact")
        phone.settle(2000) { phone.find("etContactName") != null }
        phone.type("etContactName", "Ivan")
        phone.type("etContactPhone", "79170000033")
        phone.tap("Ok")
        phone.settle(10000) { phone.find("Ivan") != null }
        assertTrue(phone.screen(), phone.find("Ivan") != null)
        assertEquals("Ivan" to "79170000033", user("79172220033").emergency.values.single())
    }
}
