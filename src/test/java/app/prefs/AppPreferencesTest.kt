/*
 * Writes preferences of several types through the component's AppPreferences and
 * UserPreferencesCache, then builds fresh instances over the same application. The test checks
 * that each value reads back, and that a version_code stored as a String gives way to the build's
 * version code.
 */
package app.prefs

import app.di.RootComponent
import cache.UserPreferencesCache
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.struct.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Preferences written through the app's singletons read back the same from new instances, as after a restart. */
@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    @Test
    fun valuesSurviveARestartAndAValueOfAnotherTypeFallsBackToTheDefault() {
        val app = RuntimeEnvironment.getApplication()
        val component = (app as PriravikApplication).generatedComponent() as RootComponent
        val prefs = component.appPreferences()
        prefs.hosts = mutableSetOf("http://a.example", "http://b.example")
        prefs.languageCode = "pt"
        prefs.micPermissionStatus = 2
        prefs.appWasFirstOpened = false
        prefs.appPreviousLaunchTime = 1234L
        // Two increments, so getPreference("camera") reads 2 later.
        prefs.incrementPreference("camera")
        prefs.incrementPreference("camera")
        // A String under a key that appVersionCode reads; the checks further down expect the new
        // instance to report the build's version code and no longer hold this key.
        prefs.prefs.edit().putString("version_code", "new").commit()
        component.userPreferencesCache().saveUser(User(phone = "+5511999990000", idPhone = 42L))

        // A fresh instance over the same context reads the same stored preferences, standing in
        // for a restart.
        val again = AppPreferences(app, component.appBuildConfig())
        assertEquals(setOf("http://a.example", "http://b.example"), again.hosts)
        assertEquals("pt", again.languageCode)
        assertEquals(2, again.micPermissionStatus)
        assertEquals(false, again.appWasFirstOpened)
        assertEquals(1234L, again.appPreviousLaunchTime)
        assertEquals(2, again.getPreference("camera"))
        assertEquals(component.appBuildConfig().versionCode, again.appVersionCode)
        assertEquals(false, again.prefs.contains("version_code"))
        // A new cache, not the component's, must read the user saved above.
        val user = UserPreferencesCache(app).getUser()
        assertEquals("+5511999990000" to 42L, user.phone to user.idPhone)
    }
}
