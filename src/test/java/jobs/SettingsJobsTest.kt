package jobs

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.settings.Locale
import app.settings.Theme
import app.ui2.LanguageHandler
import app.ui2.ThemeHandler
import com.priravik.backend.Store
import com.priravik.backend.Ticket
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.MainView
import com.priravik.priravik.feature.onboarding.OnboardingActivity
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.feature.preferences.DecorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import start.Phone

/** Language, theme and icon; onboarding; the permission wizard. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /** Opens a row of the menu tab (as SupportJobsTest does). */
    private fun menu(phone: Phone, row: String): Phone {
        (phone.current as MainView).openMenuTab()
        phone.settle(3000) { phone.find(row)?.isShown == true }
        val main = phone.current
        phone.tap(row)
        return phone.settle(5000) { phone.current !== main }
    }

    @Test
    fun languageRestartsTheAppInItAndIsRestoredAtStart() {
        val phone = menu(Phone().logIn(number = "79170003601"), "preferences")
        // With the debug menu on, the preferences show the debug row by its title.
        assertTrue(phone.screen(), phone.find("Debug menu")?.isShown == true)
        phone.tap("Language")
        phone.settle(2000) { phone.find("Русский") != null }
        phone.tap("Русский")
        phone.settle(2000) { phone.find("OK") != null }
        phone.tap("OK")
        // The app restarts from the splash, which logs in again in the chosen language.
        fun relogged() = synchronized(Store.log) { Store.log.any { "/api/ru/v6/login" in it && "reason=locale" in it } }
        phone.settle(10000) { relogged() }
        assertTrue(phone.screen(), relogged())
        // A new process reads the language back at its start.
        LanguageHandler.getInstance().restoreLocale(phone.app)
        assertEquals(Locale.RUSSIAN, LanguageHandler.getInstance().override)
    }

    @Test
    fun themeAndIconSurviveARestart() {
        val phone = menu(Phone().logIn(number = "79170003602"), "preferences")
        phone.tap("Appearance")
        phone.settle(3000) { phone.current is DecorActivity }
        val icons = phone.find("rvIcons") as RecyclerView
        icons.scrollToPosition(1)
        phone.settle(500)
        assertEquals(phone.screen(), 2, icons.adapter?.itemCount)
        icons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        phone.settle(500)
        phone.tap("Theme")
        phone.settle(2000) { phone.find("Dark Theme") != null }
        phone.tap("Dark Theme")
        phone.settle(2000)
        val pm = phone.app.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(phone.app, "com.priravik.priravik.AppIcon2")))
        // The launcher now lists the rocket icon, and the theme is read back at start.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(phone.app.packageName)
        assertEquals(listOf("com.priravik.priravik.AppIcon2"), pm.queryIntentActivities(launcher, 0).map { it.activityInfo.name })
        ThemeHandler.getInstance().loadTheme(phone.app)
        assertEquals("dark", ThemeHandler.getInstance().themeV2.code)
    }

    /** The current screen shows its theme whole: its window's background is the theme's. */
    private fun assertWindowInItsTheme(phone: Phone) {
        val screen = phone.current!!
        val background = TypedValue().also { screen.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertEquals(phone.screen(), Integer.toHexString(background), Integer.toHexString((screen.window.decorView.background as ColorDrawable).color))
    }

    @Test
    fun pickedThemeRecreatesTheMainScreenInIt() {
        val phone = Phone().logIn(number = "79170003603")
        val main = phone.current
        // Frames wait for the clock from here, as in the start command.
        ShadowChoreographer.setPaused(true)
        menu(phone, "preferences").tap("rlDecor")
        phone.settle(3000) { phone.find("theme_panel")?.isShown == true }
        phone.tap("theme_panel")
        phone.settle(2000) { phone.find("Dark Theme") != null }
        phone.tap("Dark Theme")
        // Each screen is recreated in the dark theme, the one shown and those below it.
        assertWindowInItsTheme(phone.settle(1000))
        phone.back()
        assertWindowInItsTheme(phone.settle(2000) { phone.current !is DecorActivity })
        phone.back()
        // The main screen recreates itself in the dark theme and is the screen shown.
        phone.settle(5000) { phone.current is MainActivityV2 && phone.current !== main }
        assertTrue(phone.screen(), phone.current is MainActivityV2 && phone.current !== main && (phone.current as MainActivityV2).lifecycle.currentState == Lifecycle.State.RESUMED)
        assertWindowInItsTheme(phone)
        assertEquals("dark", ThemeHandler.getInstance().themeV2.code)
    }

    @Test
    fun onboardingShowsOnce() {
        val phone = menu(Phone().logIn(number = "79170003901"), "shared_inter")
        phone.settle(5000) { phone.find("Travel together") != null }
        assertTrue(phone.screen(), phone.current is OnboardingActivity)
        phone.tap("Got it")
        phone.settle(3000) { phone.current is JointTripActivity }
        repeat(3) { if (phone.current !is MainView) phone.back().also { phone.settle(1500) { phone.current is MainView } } }
        menu(phone, "shared_inter")
        var shown = false
        phone.settle(4000) { shown = shown || phone.current is OnboardingActivity; false }
        assertFalse(phone.screen(), shown)
        assertTrue(phone.screen(), phone.current is JointTripActivity)
        phone.close()
    }

    @Test
    fun deniedWizardGoesOnAndDoesNotComeBack() {
        val phone = Phone()
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        repeat(3) {
            phone.tap("Continue")
            phone.answerPermissions(grant = false)
            phone.settle(1200)
        }
        phone.settle(20000) { phone.current is LoginActivity }
        assertTrue(phone.screen(), phone.current is LoginActivity)
        // The next start asks the system prompt once more instead of the wizard, and goes on when denied.
        val again = Phone().launch()
        var wizard = false
        again.settle(15000) { wizard = wizard || again.current is PermissionsWizardActivity; again.screen().contains("permission prompt") }
        again.answerPermissions(grant = false)
        again.settle(20000) { again.current is LoginActivity }
        assertFalse(again.screen(), wizard)
        assertTrue(again.screen(), again.current is LoginActivity)
    }

    @Test
    fun darkThemeTextsStandOutFromTheirBoxes() {
        // The dark theme was picked before this start.
        ThemeHandler.getInstance().loadTheme(RuntimeEnvironment.getApplication())
        ThemeHandler.getInstance().setThemeV2(Theme.dark)
        val phone = Phone().logIn(number = "79170003604")
        phone.settle(5000) { phone.find("Comfort")?.isShown == true }
        // A tariff's name on its tile, and the pickup's label on its box, as the dark theme draws them.
        val tile = phone.find("Comfort")!!
        val tariff = ArrayList<View>().also { tile.findViewsWithText(it, "Comfort", View.FIND_VIEWS_WITH_TEXT) }[0] as TextView
        val colour = (tile.background as BitmapDrawable).bitmap.getPixel(0, 0)
        assertTrue(phone.screen(), ColorUtils.calculateContrast(tariff.currentTextColor, colour) > 3)
        val hint = phone.find("tvButtonHint") as TextView
        val box = ((hint.parent as View).background as ColorDrawable).color
        assertTrue(phone.screen(), ColorUtils.calculateContrast(hint.currentTextColor, box) > 3)
        // An open ticket's title on the Feedback list's dark body.
        synchronized(Store) { Store.users.values.first { it.phone.endsWith("79170003604") }.tickets += Ticket(Store.newId(), 2, null) }
        menu(phone, "feedback").settle(5000) { phone.find("Payment") != null }
        val body = (phone.current!!.window.decorView.background as ColorDrawable).color
        assertTrue(phone.screen(), ColorUtils.calculateContrast((phone.find("title_item_feedback") as TextView).currentTextColor, body) > 3)
        phone.close()
    }
}
