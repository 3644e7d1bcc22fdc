package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.priravik.backend.BackendServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the backend stand-in, then launches the app as a phone would, under Robolectric: the Application, then the activity that the
 * package manager resolves for the launcher intent, following each activity that starts the next. It
 * takes plain steps, one a line, from the file named by -Dsteps or else from standard input:
 *   tap <id name or visible text> | type <id name> <text> | back | wait <ms> | show
 * and after each prints the current screen: activity, fragments, visible texts and views, dialog, toast
 * and notifications.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        val target = info.targetActivity ?: info.name
        start(Intent(launch).setClassName(app, target))
        settle(2000)
        print("start")
        val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: generateSequence(::readLine).toList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(" ", limit = 3)
            when (words[0]) {
                "tap" -> find(line.removePrefix("tap").trim())?.performClick() ?: println("! no view: $line")
                "type" -> (find(words[1]) as? EditText)?.setText(words.getOrElse(2) { "" }) ?: println("! no field: $line")
                "back" -> current?.onBackPressed()
                "wait" -> settle(words.getOrElse(1) { "1000" }.toLong())
                "show" -> Unit
                else -> println("! unknown step: $line")
            }
            settle(500)
            print(line)
        }
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper for [ms] of real time, so that background calls come back, and follows started activities. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: current?.let { shadowOf(it).nextStartedActivity }
            if (next?.component != null && next.component!!.packageName == RuntimeEnvironment.getApplication().packageName) start(next)
            while (stack.isNotEmpty() && (current?.isFinishing == true || current?.isDestroyed == true)) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.lastOrNull()?.resume()
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun roots(): List<View> {
        val views = ArrayList<View>()
        current?.window?.decorView?.let { views.add(it) }
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView?.let { views.add(it) }
        return views
    }

    private fun find(key: String): View? {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        for (root in roots().reversed()) {
            if (id != 0) root.findViewById<View>(id)?.let { return it }
            all(root).firstOrNull { it.isShown && it is TextView && it.text.toString() == key }?.let { return clickable(it) }
        }
        return null
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun fragments(fragments: List<Fragment>, indent: String): List<String> =
        fragments.flatMap { listOf(indent + it.javaClass.name) + fragments(it.childFragmentManager.fragments, "$indent  ") }

    private fun print(step: String) {
        val activity = current
        println("== after: $step")
        println("activity: ${activity?.javaClass?.name}")
        (activity as? FragmentActivity)?.let { fragments(it.supportFragmentManager.fragments, "  ").forEach { f -> println("fragment:$f") } }
        val app = RuntimeEnvironment.getApplication()
        for (root in roots()) for (v in all(root).filter { it.isShown }) {
            val name = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (name != null || text != null) println("  ${v.javaClass.simpleName}${name?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { println("dialog: shown") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.forEach {
            println("notification: ${it.extras.getCharSequence("android.title")} / ${it.extras.getCharSequence("android.text")}")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            BackendServer.start()
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
