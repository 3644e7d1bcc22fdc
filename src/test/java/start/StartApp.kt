package start

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.priravik.backend.Store
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command: starts the backend stand-in (Phone.launch), then launches the app from its launcher under
 * Robolectric and takes plain steps, one a line, from the file named by -Dsteps or else from standard
 * input: tap <id name, visible text or content description> | type <id name> <text> | sms <id name> (types the code of the last
 * message the backend stand-in sent) | back | done (the keyboard's action key) | grant | deny (the permission prompt) | camera
 * (the camera app takes a picture) | wait <ms> | show | shot <file.png> (the display drawn as a PNG) | scroll <id name> [px] |
 * notification <title or button text>. After each it prints the current screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.priravik.voiplib"], qualifiers = "w360dp-h760dp-xhdpi")
// The screen is drawn with the native graphics that Robolectric's pinned runtime brings (for the `shot` step).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun run() {
        // The SIP service binds as in jobs.TripTalkJobsTest: its package is instrumented (System.loadLibrary is a no-op, the
        // stand-in in stubs/ is the library) and it is created with the app's own bind intent, whose extras carry the SIP credentials.
        System.setProperty("robolectric.bindRealServices", "true")
        // Frames come as the clock runs, as on a phone: Robolectric's own frames move the clock on, so a screen's animation would
        // run the tasks that the screen posts with a delay at once, ahead of what other threads do meanwhile (a tooltip then shows
        // for a button not yet laid out). The jobs' tests keep Robolectric's frames: they read a screen as soon as it settles.
        ShadowChoreographer.setPaused(true)
        val phone = Phone().launch().settle(3000)
        shadowOf(phone.app).setComponentNameAndServiceForBindService(null, null)
        println("== start\n${phone.screen()}")
        // A full-screen notification (the incoming call's) opens its screen each time it is posted, as on a phone whose lock screen is on.
        val fullScreen = HashSet<PendingIntent>()
        val notifications = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: generateSequence(::readLine).toList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(" ", limit = 3)
            runCatching {
                when (words[0]) {
                    "tap" -> phone.tap(line.removePrefix("tap").trim())
                    "type" -> phone.type(words[1], words.getOrElse(2) { "" })
                    "back" -> phone.back()
                    "done" -> phone.done()
                    // The camera app that the app started takes a picture: it writes it to the output the app gave (a file of the
                    // app's file provider, its cache or files folder) and returns.
                    "camera" -> phone.answerOtherApp(Activity.RESULT_OK) { camera -> val out = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
                        File(if (out.pathSegments[0] == "cache") phone.app.cacheDir else phone.app.filesDir, out.lastPathSegment!!).outputStream().use {
                            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
                    "grant", "deny" -> phone.answerPermissions(words[0] == "grant")
                    // The last code the stand-in sent, whichever kind (login or wallet), as its log records the message.
                    "sms" -> phone.type(words[1], synchronized(Store.log) { Store.log.lastOrNull { "code for +" in it } }?.substringAfterLast(": ") ?: phone.lastCode())
                    "wait" -> phone.settle(words.getOrElse(1) { "1000" }.toLong())
                    "show" -> Unit
                    "shot" -> phone.shot(File(words.getOrElse(1) { "shot.png" }))
                    // A swipe up on a list or scrolling view moves its content by the given pixels.
                    "scroll" -> phone.find(words[1])!!.scrollBy(0, words.getOrElse(2) { "600" }.toInt())
                    // A tap on a posted notification (in the shade) by its title sends its content intent; by one of its buttons' text, that button's.
                    "notification" -> line.removePrefix("notification").trim().let { key -> notifications.allNotifications.reversed().firstNotNullOf { n ->
                        if (n.extras.getCharSequence("android.title")?.toString() == key) n.contentIntent else n.actions?.firstOrNull { it.title?.toString() == key }?.actionIntent } }.send()
                    else -> println("! unknown step: $line")
                }
            }.onFailure { println("! ${it.message}") }
            phone.settle(500)
            notifications.allNotifications.mapNotNull { it.fullScreenIntent }.also { fullScreen.retainAll(it.toSet()) }.filter { fullScreen.add(it) }.forEach { runCatching { it.send() }; phone.settle(500) }
            println("== after: $line\n${phone.screen()}")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
