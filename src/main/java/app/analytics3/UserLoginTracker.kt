package app.analytics3

import android.content.Context
import com.priravik.priravik.struct.User

/**
 * Reports the logged-in user once the login answer is known.
 */
interface UserLoginTracker {
    fun trackUserLogin(context: Context, user: User?, idPhone: Long?, isTestGroup: Boolean?)
}
