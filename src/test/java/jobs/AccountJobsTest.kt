package jobs

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import com.google.firebase.storage.FirebaseStorage
import com.priravik.backend.Store
import com.priravik.feature.debugmanager.api.DebugField
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.identity.IdentityActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.profile.ProfileActivity
import debug.DebugKey
import debug.PreferenceEntry
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.Phone

/** City, identity (CPF, document photo), profile with the account's deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private fun user(number: String) = synchronized(Store) { Store.users.values.first { it.phone.endsWith(number) } }

    /** The city banner opens the city list; the city picked there reaches the server with the next HELLO and the toolbar. */
    @Test
    fun chooseCity() {
        val phone = Phone().logIn(number = "79172200004", name = "Olga")
        phone.settle(5000) { (phone.find("city") as? TextView)?.text == "Kazan" }
        phone.tap("city")
        phone.settle(15000) { phone.current is CitiesActivity && phone.find("Moscow") != null }
        phone.tap("Moscow")
        phone.settle(20000) { phone.current is MainActivityV2 && user("79172200004").cityId == 1 }
        assertTrue(phone.screen(), phone.current is MainActivityV2)
        assertEquals(phone.screen(), 1, user("79172200004").cityId)
        phone.settle(10000) { (phone.find("city") as? TextView)?.text == "Moscow" }
        assertEquals(phone.screen(), "Moscow", (phone.find("city") as TextView).text)
    }

    /**
     * At the login: the country list names each country's dialling code; the chosen country formats the number
     * by its own format, the code goes to the whole number and the code step counts down to the resend.
     */
    @Test
    fun chooseCountryAtLogin() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.settle(15000) { phone.find("tilPhone")?.isEnabled == true && phone.find("pbCountryAndPhoneLoader")?.isShown != true }
        // A country list that loads late puts the default back: the user picks again.
        repeat(3) {
            if (text(phone, "etCountry") == "Brazil") return@repeat
            phone.tap("etCountry")
            phone.settle(15000) { phone.current is CitiesActivity && phone.find("Brazil") != null }
            assertTrue(phone.screen(), phone.find("+55") != null && phone.find("flag")?.isShown == true)
            phone.tap("Brazil")
            phone.settle(10000) { phone.current is LoginActivity && text(phone, "etPhone") == "+55" }
            phone.settle(2000)
        }
        assertEquals(phone.screen(), "Brazil", text(phone, "etCountry"))
        phone.type("etPhone", "+5511998654321")
        assertEquals(phone.screen(), "+55 (11) 99865-4321", text(phone, "etPhone"))
        phone.settle(300)
        phone.tap("bNext")
        phone.settle(15000) { phone.find("tvResendTimer")?.isShown == true }
        assertEquals("5511998654321", synchronized(Store) { Store.codes.last().phone })
        assertTrue(phone.screen(), Regex("Resend the code in \\d+ s").matches(text(phone, "tvResendTimer")))
    }

    private fun text(phone: Phone, id: String) = (phone.find(id) as? TextView)?.text?.toString().orEmpty()

    /**
     * A new user of a country that asks for the CPF (an account in Sao Paulo) gives the required name and confirms
     * the CPF after the login, and the login screen takes the CPF screen's answer; then the
     * documents that the app's remote config (fetched at start) asks for are listed, the ID card number is entered and the photo left
     * for later, and the user reaches the main screen.
     */
    @Test
    fun verifyIdentityAfterLogin() {
        synchronized(Store) { Store.user("79172200013").apply { cityId = 4 } }
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("79172200013")
        phone.type("pvCode", phone.lastCode("79172200013"))
        phone.settle(15000) { phone.find("etField")?.isShown == true }
        phone.tap("etField")
        phone.settle(1000)
        phone.type("input", "Ana")
        phone.tap("Ok")
        phone.settle(1200)
        phone.tap("bContinue")
        phone.settle(20000) { phone.current is CPFActivity }
        assertTrue(phone.screen(), phone.current is CPFActivity && phone.find("Confirm your CPF") != null)
        phone.type("etCpf", "123.456.789-09")
        phone.type("etDate", "01.02.1990")
        phone.tap("bConfirm")
        phone.settle(20000) { phone.current is IdentityActivity && phone.find("ID card number*") != null }
        assertEquals("12345678909", user("79172200013").cpf)
        assertTrue(phone.screen(), phone.find("ID card photo*") != null)
        assertTrue(phone.screen(), phone.find("Identity documents") != null)
        assertEquals("Identity documents", (phone.current as IdentityActivity).toolbar?.title?.toString())
        phone.tap("ID card number*")
        phone.settle(1500)
        phone.type("input", "AB123456")
        phone.tap("Save")
        phone.settle(3000) { phone.find("AB123456") != null }
        assertTrue(phone.screen(), phone.find("AB123456") != null)
        phone.tap("Cancel")
        phone.settle(15000) { phone.current is MainActivityV2 }
        assertTrue(phone.screen(), phone.current is MainActivityV2)
    }

    /**
     * The document photo: the photo row of the identity screen (after the login of a user whose CPF is known)
     * opens the camera; the photo taken is uploaded to the config's storage bucket in the user's folder, the row counts
     * as done and Done sends the profile to the server and leads to the main screen.
     */
    @Test
    fun takeDocumentPhoto() {
        synchronized(Store) { Store.user("79172200113").apply { cityId = 4; name = "Ana"; cpf = "12345678909" } }
        val phone = Phone().launch(permissionsGranted = true)
        val documents = """{"triggerOn":["after_phone_confirm"],"bucketId":"ids","userIdentities":[""" +
            """{"type":"image","code":"id_card_image","required":true,"title":"ID card photo","accept":{"source":["camera"]}}]}"""
        (phone.app as PriravikApplication).debugManager.putPreference(
            PreferenceEntry(DebugKey.RemoteConfigFields, listOf(DebugField("userIdentities", documents, "string"))))
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("79172200113")
        phone.type("pvCode", phone.lastCode("79172200113"))
        phone.settle(20000) { phone.current is IdentityActivity && phone.find("ID card photo*") != null }
        phone.tap("ID card photo*")
        phone.settle(3000) { phone.find("Camera") != null }
        phone.tap("Camera")
        phone.answerOtherApp(Activity.RESULT_OK) { camera ->
            val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            File(phone.app.cacheDir, photo.lastPathSegment!!).outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The row counts as done (its card no longer opens the sources) once the bucket holds the photo.
        val folder = FirebaseStorage.getInstance("ids").reference.child("UserIdentity/0/${user("79172200113").phoneId}")
        fun uploaded() = folder.listAll().result.items.map { it.name }
        phone.settle(15000) { phone.find("cvRoot")?.isEnabled == false }
        assertEquals(phone.screen(), listOf("id_card_image.jpg"), uploaded())
        phone.tap("Done")
        phone.settle(15000) { phone.current is MainActivityV2 }
        assertTrue(phone.screen(), phone.current is MainActivityV2)
        assertTrue(synchronized(Store.log) { Store.log.any { "required-fields/edit" in it && "\"Name\":\"Ana\"" in it } })
    }

    /** A required photo listed after a required text field still counts: with the photo missing, the login leads to the identity screen. */
    @Test
    fun photoListedAfterTheNumberIsStillRequired() {
        synchronized(Store) { Store.user("79172200313").apply { cityId = 4; name = "Ana"; cpf = "12345678909" } }
        val phone = Phone().launch(permissionsGranted = true)
        val documents = """{"triggerOn":["after_phone_confirm"],"bucketId":"ids","userIdentities":[""" +
            """{"type":"input","code":"id_card_number","required":true,"title":"ID card number"},""" +
            """{"type":"image","code":"id_card_image","required":true,"title":"ID card photo","accept":{"source":["camera"]}}]}"""
        (phone.app as PriravikApplication).debugManager.putPreference(
            PreferenceEntry(DebugKey.RemoteConfigFields, listOf(DebugField("userIdentities", documents, "string"))))
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("79172200313")
        phone.type("pvCode", phone.lastCode("79172200313"))
        phone.settle(20000) { phone.current is IdentityActivity && phone.find("ID card photo*") != null || phone.current is MainActivityV2 }
        assertTrue(phone.screen(), phone.current is IdentityActivity && phone.find("ID card photo*") != null)
    }

    /** Done on the identity screen with a required document missing is refused with that document's own message. */
    @Test
    fun doneWithDocumentMissingNamesIt() {
        synchronized(Store) { Store.user("79172200213").apply { cityId = 4; name = "Ana"; cpf = "12345678909" } }
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        phone.enterNumber("79172200213")
        phone.type("pvCode", phone.lastCode("79172200213"))
        phone.settle(20000) { phone.current is IdentityActivity && phone.find("ID card number*") != null }
        phone.tap("Done")
        phone.settle(10000) { phone.find("Enter your ID card number") != null }
        assertTrue(phone.screen(), phone.current is IdentityActivity && phone.find("Enter your ID card number") != null)
    }

    /** The gender chosen in the profile is saved apart from the name; deleting the account asks for the code sent and logs out. */
    @Test
    fun editProfileThenDeleteAccount() {
        val phone = Phone().logIn(number = "79172200032", name = "Olga")
        (phone.current as MainActivityV2).openProfile()
        phone.settle(15000) { phone.current is ProfileActivity && phone.find("gender_panel")?.isShown == true }
        phone.tap("gender_panel")
        phone.settle(1000)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        phone.settle(500) { (phone.find("gender_subtitle") as? TextView)?.text == "Female" }
        assertEquals(phone.screen(), "Female", (phone.find("gender_subtitle") as? TextView)?.text?.toString())
        phone.tap("bSave")
        phone.settle(10000) { user("79172200032").gender == "female" }
        assertEquals(phone.screen(), "female" to "Olga", user("79172200032").gender to user("79172200032").name)

        phone.tap("delete_profile_panel")
        phone.settle(1000)
        phone.tap("Yes")
        phone.settle(10000) { phone.find("pvCode")?.isShown == true }
        phone.type("pvCode", phone.lastCode("79172200032"))
        phone.tap("Send")
        phone.settle(20000) { phone.current is LoginActivity }
        assertTrue(phone.screen(), user("79172200032").deleted && phone.current is LoginActivity)
    }
}
