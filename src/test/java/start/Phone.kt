package start

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.di.RootComponent
import com.priravik.backend.BackendServer
import com.priravik.backend.Store
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.PriravikApplication
import com.priravik.voiplib.VoIpService
import debug.DebugKey
import debug.PreferenceEntry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Does the phone's part under Robolectric: launches the app from its launcher, follows each activity
 * that the current one starts, runs the main looper while background calls come back, and reads the
 * screen. Used by the start command (StartApp) and by the jobs' tests.
 */
class Phone {

    /** A started screen; [request] is the intent it was started with when its starter waits for a result. */
    private class Screen(val controller: ActivityController<out Activity>, val request: Intent?) { var stopped = false }

    private val stack = ArrayList<Screen>()
    private var launched = false
    val app get() = RuntimeEnvironment.getApplication()
    val current: Activity? get() = stack.lastOrNull()?.controller?.get()

    /**
     * A screen that recreates itself (a theme's change) is relaunched in its place, its new window drawn at the next frame, as on
     * a phone. Robolectric's recreate runs the looper for that frame without moving the clock, so where frames wait for the clock
     * (the start command's), the clock moves on to the next frame as the old screen goes.
     */
    private val recreating = ActivityLifecycleCallback { activity, stage ->
        if (stage == Stage.DESTROYED && activity.isChangingConfigurations && ShadowChoreographer.isPaused()) {
            Choreographer.getInstance().postFrameCallback { }
            Duration.ofNanos(ShadowChoreographer.getNextVsyncTimeNanos()).minusMillis(SystemClock.uptimeMillis()).takeIf { !it.isNegative }?.let { ShadowSystemClock.advanceBy(it) }
        }
    }.also { ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(it) }

    /**
     * Starts the backend stand-in (once, inside the Android sandbox, where its threads may touch android.os) and
     * launches the app. The stand-in serves plain HTTP on this machine: the app's debug settings keep http,
     * for the ping too. With [permissionsGranted] the user has granted the app's permissions before (so no
     * permission wizard shows).
     */
    fun launch(permissionsGranted: Boolean = false): Phone {
        BackendServer.start()
        // A screen's context is one of the display, as on a phone (the camera screen reads its display's rotation).
        System.setProperty("robolectric.createActivityContexts", "true")
        // The build is a phone's, not Robolectric's: AppCompat then gives each screen its night mode in a context of its own, as on a
        // phone (on Robolectric's it changes the resources that screens share in place, after a screen has taken its window's style).
        ShadowBuild.setFingerprint("android/phone/phone:15/AP3A/1:user/release-keys")
        // A Phone's first launch is a new process: the app's process-wide flags start over (Robolectric keeps
        // statics from test to test).
        if (stack.isEmpty() && !launched) {
            PriravikApplication.isInForeground = false
            PriravikApplication.isInitialized = false
            // AppCompat knows none of the screens of the process before (a picked theme would recreate them too).
            ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
            // The services of the process before end with it.
            services.values.forEach { runCatching { it.destroy() } }
            services.clear()
            // The app of the test before (its process ended) keeps no socket open, whether or not its test put its phone away.
            lastApp?.takeIf { it !== app }?.let { (it.generatedComponent() as RootComponent).socketApi().closeWebSocketConnection() }
            lastApp = app as PriravikApplication
        }
        launched = true
        // Services bind as on a phone: to the binder that onBind returns, or not at all when it has none
        // (Robolectric would otherwise hand the app's connection a null binder).
        val voip = ComponentName(app, VoIpService::class.java)
        val binder = runCatching { Robolectric.buildService(VoIpService::class.java).create().get().onBind(Intent()) }.getOrNull()
        if (binder != null) shadowOf(app).setComponentNameAndServiceForBindService(voip, binder) else shadowOf(app).declareComponentUnbindable(voip)
        // A screen that asks to dismiss the lock screen passes no callback, as a phone allows; Robolectric's keyguard
        // calls the missing callback back unless it is locked.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The phone's network reaches the internet, as a phone's connectivity reports it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // A phone has a WebView and a browser for web links (Robolectric's has neither).
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        val browser = ComponentName("browser", "browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        if (shadowOf(app.packageManager).getIntentFiltersForActivity(browser).isEmpty()) shadowOf(app.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") })
        if (permissionsGranted) shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val debug = (app as PriravikApplication).debugManager
        debug.putPreference(PreferenceEntry(DebugKey.Http, true))
        debug.putPreference(PreferenceEntry(DebugKey.PingHttps, true))
        debug.putPreference(PreferenceEntry(DebugKey.DebugMenu, true))
        locate(55.7961, 49.1064)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        start(Intent(launcher).setClassName(app, info.targetActivity ?: info.name))
        return this
    }

    /**
     * Launches the app with its permissions granted and logs in as [number] the way a user does: the phone
     * number, the code that the backend stand-in sent, then the name when the profile asks for it; ends on the
     * main screen.
     */
    fun logIn(number: String = "79171234567", name: String = "Anna"): Phone {
        launch(permissionsGranted = true).settle(30000) { current is LoginActivity }
        enterNumber(number)
        type("pvCode", lastCode(number))
        settle(15000) { current is MainActivityV2 || find("rvItems")?.isShown == true }
        if (current !is MainActivityV2) {
            tap("etField")
            settle(1000)
            type("input", name)
            tap("Ok")
            settle(1200)
            tap("bContinue")
        }
        return settle(20000) { current is MainActivityV2 }
    }

    /** Types [number] on the login's phone step once its country is loaded, and goes on to the code step. */
    fun enterNumber(number: String) {
        // The phone field takes input once the country is loaded (its loader gone).
        settle(15000) { find("etPhone")?.isShown == true && find("pbCountryAndPhoneLoader")?.isShown != true && find("tilPhone")?.isEnabled == true }
        // A country that loads late resets the field: the number is typed again, as a user would.
        repeat(5) {
            if ((find("etPhone") as EditText).text.filter { it.isDigit() }.endsWith(number)) return@repeat
            type("etPhone", number)
            settle(600)
        }
        tap("bNext")
        settle(15000) { find("pvCode")?.isShown == true }
    }

    /** The code in the last message that the backend stand-in sent to [number] (the phone's SMS inbox). */
    fun lastCode(number: String = ""): String {
        fun code() = synchronized(Store) { Store.codes.lastOrNull { it.phone.endsWith(number) }?.code }
        settle(10000) { code() != null }
        return code() ?: error("no code was sent to $number")
    }

    private fun start(intent: Intent, forResult: Boolean = false) {
        // An intent for an activity-alias starts the alias's target activity, as the system does.
        val info = runCatching { app.packageManager.getActivityInfo(intent.component!!, 0) }.getOrNull()
        val cls = Class.forName(info?.targetActivity ?: intent.component!!.className).asSubclass(Activity::class.java)
        // A new task in place of the old one (the app restarting itself) closes the screens there were.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.reversed().forEach { s -> s.controller.get().finish(); if (!s.stopped) s.controller.pause().stop(); s.controller.destroy() }
            stack.clear()
        }
        // A screen of the task brought to the front (clear top): the screens above it close and it takes the intent.
        val open = stack.indexOfLast { it.controller.get().javaClass == cls && !it.controller.get().isFinishing }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && open >= 0) {
            while (stack.size > open + 1) stack.removeAt(stack.size - 1).let { s -> s.controller.get().finish(); if (!s.stopped) s.controller.pause().stop(); s.controller.destroy() }
            val back = stack.last()
            if (back.stopped) back.controller.restart() else back.controller.pause()
            back.stopped = false
            back.controller.newIntent(intent).resume()
            return
        }
        val below = stack.lastOrNull()
        below?.controller?.pause()
        stack.add(Screen(Robolectric.buildActivity(cls, intent).setup(), intent.takeIf { forResult }))
        // The screen below stops once the new one covers it (a translucent one leaves it in sight).
        val style = current!!.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        if (below != null && !style.getBoolean(0, false)) { below.controller.stop(); below.stopped = true }
        style.recycle()
    }


    /** A service that the app starts runs as on a phone: created once, then each start is a start command. */
    private fun runService(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
        (services[cls.name] ?: Robolectric.buildService(cls, intent).create().also { services[cls.name] = it }).withIntent(intent).startCommand(0, services.size)
    }

    /**
     * Runs the main looper for [ms] of real time (or until [until] holds), its clock keeping pace, following
     * started and finished activities.
     */
    fun settle(ms: Long, until: () -> Boolean = { false }): Phone {
        var end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        do {
            val now = System.currentTimeMillis()
            // A pass held up by the machine's load (over a second) counts as one second of the wait: the app's clock moved on
            // by all of it, but the answers it waits for from the stand-in come in real time after it.
            end += (now - last - 1000).coerceAtLeast(0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            val next = current?.let { shadowOf(it).nextStartedActivityForResult }
            // Robolectric lists a start both for the activity (with its request code) and for the app.
            // An implicit start goes to the app's activity that its intent filters choose, as the system resolves it; one that
            // names neither an action nor data (an empty Intent) resolves to none, as on a phone.
            val intent = (next?.intent?.also { shadowOf(app).nextStartedActivity } ?: shadowOf(app).nextStartedActivity)?.let { i ->
                if (i.component != null) i else i.takeIf { it.action != null || it.data != null }?.let { app.packageManager.resolveActivity(it, 0) }?.activityInfo
                    ?.takeIf { it.packageName == app.packageName }?.let { Intent(i).setClassName(app, it.name) } ?: i }
            // A service that stopped itself ends (is destroyed), as the system ends it.
            services.entries.removeIf { (_, s) -> shadowOf(s.get()).isStoppedBySelf.also { if (it) s.destroy() } }
            shadowOf(app).nextStartedService?.takeIf { it.component?.packageName == app.packageName }?.let { runService(it) }
            if (intent?.action == "android.content.pm.action.REQUEST_PERMISSIONS") permissionPrompt = intent
            else if (intent?.component?.packageName == app.packageName) start(intent!!, (next?.requestCode ?: -1) >= 0)
            else if ((next?.requestCode ?: -1) >= 0) otherApp = next!!.intent
            // A stopped screen that finished itself (the splash once it has moved on) goes.
            stack.filter { it.stopped && it.controller.get().isFinishing }.forEach { stack.remove(it); it.controller.destroy() }
            while (stack.isNotEmpty() && (current?.isFinishing == true || current?.isDestroyed == true)) {
                val done = stack.removeAt(stack.size - 1)
                val result = shadowOf(done.controller.get())
                done.controller.pause().stop().destroy()
                val back = stack.lastOrNull() ?: continue
                if (back.stopped) back.controller.restart()
                back.stopped = false
                done.request?.let { shadowOf(back.controller.get()).receiveResult(it, result.resultCode, result.resultIntent) }
                back.controller.resume()
            }
            if (until()) break
            Thread.sleep(20)
        } while (last < end)
        return this
    }

    /** Taps a view (a touch down and up in its middle): the view itself when it takes clicks, else the first of its children that does. */
    fun tap(key: String) {
        val view = find(key) ?: error("no view: $key")
        check(view.isShown) { "not shown: $key (it or a view around it is hidden, so a finger can't reach it)" }
        // A list's row that takes no clicks itself (a popup menu's entry) is touched through its list, where the row is.
        val list = (view.parent as? AdapterView<*>)?.takeIf { !view.isClickable }
        val target = list ?: if (view.isClickable) view else all(view).firstOrNull { it.isClickable && it.isShown } ?: view
        // A text inside a clickable parent is touched where the text is, as a finger on it does.
        val spot = all(target).firstOrNull { it !== target && it.isShown && it is TextView && it.text.toString() == key }
        val at = if (list != null) floatArrayOf(view.left + view.width / 2f, view.top + view.height / 2f) else if (spot != null) place(spot, target) else floatArrayOf(target.width / 2f, target.height / 2f)
        // The touch reaches its window first, as on a phone: the window's view root hides its tooltip on the touch down.
        ReflectionHelpers.getField<Any?>(target, "mAttachInfo")?.let { ReflectionHelpers.getField<View?>(it, "mTooltipHost") }?.let { ReflectionHelpers.callInstanceMethod<Any?>(it, "hideTooltip") }
        val time = SystemClock.uptimeMillis()
        // Each popup over that window that watches for touches outside it gets one, as on a phone, and closes if it closes on them.
        windows().dropWhile { it !== target.rootView }.drop(1).filter { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH != 0 }
            .forEach { it.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0)) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0], at[1], 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into a field by its id name; `input` is the first shown field of the top window (a dialog's field has no id). */
    fun type(key: String, text: String) {
        val field = if (key == "input") roots().lastOrNull()?.let { root -> all(root).firstOrNull { it is EditText && it.isShown } } else find(key)
        (field as? EditText)?.setText(text) ?: error("no field: $key")
    }

    /** The back key: the topmost dialog or sheet over the screen takes it first, as on a phone; else the screen. */
    fun back() {
        // The key goes to the focused window: the topmost that takes focus (a tooltip's takes none).
        val top = windows().lastOrNull { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 } ?: return
        if (top === current?.window?.decorView) return current!!.onBackPressed()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The keyboard's action key (Done) on the focused field of the top window, as a phone's keyboard sends it. */
    fun done() {
        (roots().last().findFocus() as? TextView ?: error("no focused field")).onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The windows a user sees, bottom first: the screen (and the one below a translucent screen), then each shown dialog, sheet or popup over it. */
    private fun windows(): List<View> {
        val screens = stack.map { it.controller.get().window.decorView }
        val from = stack.indexOfLast { s ->
            s.controller.get().obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).let { val t = it.getBoolean(0, false); it.recycle(); !t }
        }.coerceAtLeast(0)
        val all = WindowManagerGlobal.getInstance().windowViews
        val decor = screens.lastOrNull() ?: return emptyList()
        // A dialog that the top screen shows while it starts is added before the screen's own window, with its token.
        val token = (decor.layoutParams as? WindowManager.LayoutParams)?.token
        return screens.drop(from) + all.filterIndexed { i, v -> v !in screens && v.isShown && v.width > 0 &&
            (i > all.indexOf(decor) || token != null && (v.layoutParams as? WindowManager.LayoutParams)?.token == token) }
    }

    /** Writes what the phone's display shows (the windows of [windows], a dialog's dim behind it) to [file] as a PNG. */
    fun shot(file: File) {
        val decor = current?.window?.decorView ?: error("no screen")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (window in windows()) {
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            // The window sits where its gravity puts it on the display (a dialog centred, a popup at its x and y).
            val at = Rect().also { Gravity.apply(params?.gravity ?: 0, window.width, window.height, Rect(0, 0, decor.width, decor.height), params?.x ?: 0, params?.y ?: 0, it, window.layoutDirection) }
            // The window manager keeps it inside the display unless it asks for no limits.
            if ((params?.flags ?: 0) and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS == 0) Gravity.applyDisplay(params?.gravity ?: 0, Rect(0, 0, decor.width, decor.height), at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            // The frame's time, as a phone's view root sets it before each draw (Robolectric's never draws, leaving it at 0, so a
            // view animation such as a list's layout animation would stay on its first frame). A phone has drawn the frames
            // since an animation began: a first draw starts it, the shot is drawn a second later.
            val attachInfo = ReflectionHelpers.getField<Any>(window, "mAttachInfo")
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis())
            window.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 1000)
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Puts the phone away (a test's end): its screens close, the services the app started end and its socket closes, as with the app's process, so none of them runs on into the next test. */
    fun close() {
        stack.reversed().forEach { s -> runCatching { s.controller.get().finish(); if (!s.stopped) s.controller.pause().stop() }; runCatching { s.controller.destroy() } }
        stack.clear()
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        ((app as PriravikApplication).generatedComponent() as RootComponent).socketApi().closeWebSocketConnection()
    }

    /** The phone's location fix (both providers), as its GPS would report it; at launch, in Kazan. */
    fun locate(lat: Double, lon: Double) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            manager.setProviderEnabled(provider, true)
            manager.simulateLocation(Location(provider).apply { latitude = lat; longitude = lon; accuracy = 10f; time = System.currentTimeMillis() })
        }
    }

    /** The system permission prompt that the current screen shows (the intent the framework starts for it). */
    private var permissionPrompt: Intent? = null

    /** Answers the system permission prompt that the current screen shows, as the user would. */
    fun answerPermissions(grant: Boolean) {
        settle(0)
        val prompt = permissionPrompt ?: error("no permission prompt")
        permissionPrompt = null
        val names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(current).receiveResult(prompt, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    }

    /** A screen of another app (the camera) that the current screen started for a result. */
    private var otherApp: Intent? = null

    /** Answers that other app's screen as it would: [work] does its part with the intent it got (writes the photo to its output). */
    fun answerOtherApp(resultCode: Int, result: Intent? = null, work: (Intent) -> Unit = {}) {
        settle(0)
        val request = otherApp ?: error("no other app's screen")
        otherApp = null
        work(request)
        shadowOf(current).receiveResult(request, resultCode, result)
    }

    /** The windows that steps look in, bottom first: the current screen, then the dialogs, sheets and popups over it. */
    private fun roots(): List<View> {
        val screens = stack.map { it.controller.get().window.decorView }
        val over = windows().filter { it !in screens }
        val dialog = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(current?.window?.decorView) + over + listOfNotNull(dialog?.takeIf { it !in over })
    }

    /**
     * A view by its id name (the app's, else the platform's; a shown one before a hidden one) or, failing that, a shown
     * text view with exactly this text or a shown view with this content description (its clickable parent).
     */
    fun find(key: String): View? {
        val id = app.resources.getIdentifier(key, "id", app.packageName).takeIf { it != 0 } ?: app.resources.getIdentifier(key, "id", "android")
        for (root in roots().reversed()) {
            if (id != 0) (all(root).firstOrNull { it.id == id && it.isShown } ?: root.findViewById<View>(id))?.let { return it }
            all(root).firstOrNull { it.isShown && (it is TextView && it.text.toString() == key || it.contentDescription?.toString() == key) }?.let { return clickable(it) }
        }
        return null
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable && v.parent !is AdapterView<*>) v = v.parent as? View
        return v ?: view
    }

    private fun place(view: View, parent: View): FloatArray {
        val a = IntArray(2).also { view.getLocationInWindow(it) }; val b = IntArray(2).also { parent.getLocationInWindow(it) }
        return floatArrayOf(a[0] - b[0] + view.width / 2f, a[1] - b[1] + view.height / 2f)
    }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun fragments(fragments: List<Fragment>, indent: String): List<String> =
        fragments.flatMap { listOf(indent + it.javaClass.name) + fragments(it.childFragmentManager.fragments, "$indent  ") }

    /** The current screen as text: activity, fragments, shown views with an id or text, dialog, toast and notifications. */
    fun screen(): String {
        val out = StringBuilder("activity: ${current?.javaClass?.name}\n")
        (current as? FragmentActivity)?.let { fragments(it.supportFragmentManager.fragments, "  ").forEach { f -> out.append("fragment:$f\n") } }
        for (root in roots()) for (v in all(root).filter { it.isShown }) {
            val name = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (name != null || text != null) out.append("  ${v.javaClass.simpleName}${name?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}\n")
        }
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { out.append("dialog: ${it.javaClass.simpleName}\n") }
        permissionPrompt?.let { out.append("permission prompt: ${it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString()}\n") }
        ShadowToast.getTextOfLatestToast()?.let { out.append("toast: $it\n") }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            out.append("notification: ${it.extras.getCharSequence("android.title")} / ${it.extras.getCharSequence("android.text")}\n")
        }
        return out.toString()
    }

    private companion object {
        /** The services that the app started, by class: they outlive a Phone as they outlive a screen. */
        val services = HashMap<String, ServiceController<out Service>>()

        /** The app that a Phone launched last. */
        var lastApp: PriravikApplication? = null
    }
}
