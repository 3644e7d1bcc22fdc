/*
 * Declares the authentication contract on top of NavigationListener: session state such as the
 * login flag, login flags, auth response and user, and the operations that save the user, select a
 * city, log out and clear the session.
 */
package auth

import app.interactor.NavigationListener
import app.model2.LoginResponse
import com.priravik.priravik.struct.User
import com.priravik.priravik.struct.login.LoginResponseFlags

interface AuthPresenter: NavigationListener {

    val isLoggedIn: Boolean
    val loginFlags: LoginResponseFlags?
    val authState: LoginResponse?

    fun setLastSyncTime(time: Long)
    fun setRefreshing(refreshing: Boolean)

    fun runAfterAuth(block: (() -> Unit)?)
    fun selectCity(newCityId : Int?, manualSelection: Boolean)
    fun addAuthObserver(refresh: Boolean = true)
    fun isAuthorized(): Boolean
    fun saveUser(user: User?, authState: String?)
    val user: User
    fun logout()
    /**
     * Suspends, so callers need a coroutine; clearCountries and clearCachedTrips default to false
     * and are only cleared when passed as true.
     */
    suspend fun resetAuthData(forgotUer: Boolean, clearCountries: Boolean = false, clearCachedTrips: Boolean = false)
    fun clearSession()
}
