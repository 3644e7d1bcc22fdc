package jobs

import android.app.Activity
import android.content.Context
import com.priravik.backend.Store
import com.priravik.priravik.feature.camera.TakePhotoActivity
import com.priravik.priravik.feature.debug.DebugActivity
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.priravik.feature.splash.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import start.Phone

/** Eight quick taps on the splash open the debug screen. */
@RunWith(RobolectricTestRunner::class)
class DebugJobTest {

    private fun openDebugScreen(phone: Phone) {
        phone.launch().settle(10000) { phone.current is PermissionsWizardActivity }
        while (phone.current is PermissionsWizardActivity) phone.tap("Skip").also { phone.settle(500) { phone.current is SplashScreen } }
        repeat(8) { phone.tap("splash_main_layout") }
        phone.settle(5000) { phone.current is DebugActivity }
    }

    @Test
    fun eightTapsOnTheSplashOpenTheDebugScreen() {
        val phone = Phone()
        openDebugScreen(phone)
        assertEquals(phone.screen(), DebugActivity::class.java, phone.current?.javaClass)
    }

    /** The user-data sheet open while its screen is recreated (a rotation) does not stay on screen with buttons that do nothing. */
    @Test
    fun userDataSheetDoesNotOutliveItsScreen() {
        val phone = Phone()
        openDebugScreen(phone)
        phone.tap("Подмена данных пользователя")
        phone.settle(3000) { phone.find("bCancel")?.isShown == true }
        phone.current!!.recreate()
        phone.settle(2000)
        if (phone.find("bCancel")?.isShown == true) phone.tap("bCancel").also { phone.settle(1000) }
        assertTrue(phone.screen(), phone.find("bCancel")?.isShown != true)
    }

    /** The connection sheet's server override: the app then goes to that host as it is, without asking Ping for one. */
    @Test
    fun serverOverrideIsUsedWithoutPing() {
        val phone = Phone()
        openDebugScreen(phone)
        // The splash's start goes on behind the debug screen: it resolves its city's host (a Ping) before the override is set.
        phone.settle(10000) { synchronized(Store.log) { Store.log.any { "reason=city" in it } } }
        phone.tap("Соединение")
        phone.settle(5000) { phone.find("scChangeServer")?.isShown == true }
        phone.tap("scChangeServer")
        phone.type("etServerUrl", "http://localhost:18080/")
        val mark = synchronized(Store.log) { Store.log.size }
        phone.tap("confirm_button")
        phone.settle(1000)
        phone.back()
        fun since() = synchronized(Store.log) { Store.log.drop(mark) }
        phone.settle(20000) { since().any { "/login" in it } }
        assertTrue(since().joinToString("\n"), since().any { "/login" in it } && since().none { "/Ping" in it })
    }

    /** The photo screen: after the camera grant it shows the camera; its shutter saves a JPEG and hands its file back. */
    @Test
    fun photoScreenTakesAPicture() {
        val phone = Phone()
        openDebugScreen(phone)
        phone.find("rvMenu")!!.scrollBy(0, 2000)
        phone.settle(2000) { phone.find("Фото") != null }
        phone.tap("Фото")
        phone.settle(3000) { phone.current is TakePhotoActivity }
        phone.answerPermissions(true)
        phone.settle(5000) { phone.find("btnTakePhoto")?.isShown == true }
        val camera = phone.current as TakePhotoActivity
        // A user taps once the preview runs: the screen has bound its capture to the camera.
        phone.settle(5000) { ReflectionHelpers.getField<Any?>(camera.supportFragmentManager.fragments.first(), "imageCapture") != null }
        phone.tap("btnTakePhoto")
        phone.settle(10000) { phone.current is DebugActivity }
        val photo = File(phone.app.getDir("pictures_temp", Context.MODE_PRIVATE), "camera")
        assertEquals(phone.screen(), Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals(photo.path, shadowOf(camera).resultIntent.data?.path)
        assertTrue(photo.readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
    }
}
