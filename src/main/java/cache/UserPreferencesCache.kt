package cache

import android.content.Context
import com.google.gson.Gson
import com.priravik.priravik.struct.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user (phone, phone id, auth key, call centre, city) kept in memory and in shared
 * preferences, so it survives a restart. getUser() never gives null: with nothing saved it is an
 * empty User; saveUser(null) forgets the user.
 */
@Singleton
class UserPreferencesCache @Inject constructor(@ApplicationContext context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    private var cached: User? = null

    @Synchronized
    fun getUser(): User {
        cached?.let { return it }
        val user = prefs.getString(KEY_USER, null)
            ?.let { runCatching { gson.fromJson(it, User::class.java) }.getOrNull() }
            ?: User()
        cached = user
        return user
    }

    @Synchronized
    fun saveUser(user: User?) {
        cached = user ?: User()
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply()
        } else {
            prefs.edit().putString(KEY_USER, gson.toJson(user)).apply()
        }
    }

    private companion object {
        const val PREFS_NAME = "user_preferences"
        const val KEY_USER = "user"
    }
}
