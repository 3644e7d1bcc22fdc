/*
 * Declares the contract for the login session, the account, the selected city and the cached
 * server config. Suspend calls that reach the server return a nullable answer, or a Job the caller
 * can join or cancel. Plain getters read state that is already held. A few default methods only
 * delegate. getLoginResponse, getServerTime and fetchLoginResponse return what getConfig,
 * getSessionTimestamp and loadAccount return, and isAuthInProgress reads the Job from getAuthJob.
 * NavigationListener has add and remove pairs under two names, and auth state is also exposed as a
 * Flow of AuthState.
 */
package app.interactor

import android.net.Uri
import com.priravik.priravik.struct.ActivatePromoCodeResponse
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.ConfirmAuthKeyResponse
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.SendCodeTypes
import com.priravik.priravik.struct.User
import com.priravik.priravik.struct.login.HeaderNotification
import com.priravik.priravik.struct.login.LoginResponseFlags
import app.model2.LoginResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface AuthInteractor {

    suspend fun logout(forgotUser: Boolean, clearCountries: Boolean)

    /**
     * This returns a Job instead of waiting for the switch, so a caller that needs the new city
     * applied must join it. The signature also accepts a null cityId.
     */
    suspend fun setCityById(cityId: Int?): Job

    suspend fun switchCity(city: City?): Job

    suspend fun getIdentityRequirements(place: IdentityRequirements.Place): IdentityRequirements?

    suspend fun suggestChangeCity(city: City, fromPoint: Boolean = false)

    suspend fun loadConfig(): LoginResponse?

    suspend fun auth(account: User? = null, reason: String? = "auto"): Job

    /**
     * This is not a suspend call and the Job is nullable, so a caller cannot assume a refresh was
     * started and must null-check the result before joining it.
     */
    fun refresh(): Job?

    suspend fun confirmAuthKey(user: User?, authType: SendCodeType.Type?, token: String?, code: String?): ConfirmAuthKeyResponse?

    suspend fun sendCode(
        user: User?,
        phone: String,
        type: SendCodeType.Type?,
        isDefault: Boolean,
        resend: Boolean,
        lastFirebaseError: Throwable?
    ): CodeResponse?

    suspend fun activatePromoCode(code: String): ActivatePromoCodeResponse?

    suspend fun getSendCodeTypes(user: User?): SendCodeTypes?

    fun addListener(listener: NavigationListener, tryPastEvent: Boolean)

    fun removeListener(listener: NavigationListener)

    fun setAccountSource(account: User, source: String?)

    fun saveAccount(account: User)

    fun isLoggedIn(): Boolean

    fun isGuest(): Boolean

    /**
     * By default getLoginResponse returns this value, so the two agree unless an implementation
     * overrides that default.
     */
    fun getConfig(): LoginResponse?

    fun getCity(): City?

    fun getUserId(): Long

    fun getAccount(): User

    fun isVerified(): Boolean

    fun getHeaderNotification(): HeaderNotification?

    fun getLoginFlags(): LoginResponseFlags?

    fun hasSavedCredentials(): Boolean

    fun getAuthCallbacks(): Flow<AuthState>

    fun clearSession()

    // Members of AuthInteractorImpl that its callers use under these names.
    fun getUser(): User

    fun saveUser(account: User)

    fun getSelectedCity(): City?

    suspend fun setSelectedCity(city: City, fromPoint: Boolean = false)

    fun clearSelectedCity()

    suspend fun changeCity(city: City?): Job

    suspend fun changeCityById(cityId: Int?): Job

    fun isCityChanged(): Boolean

    /**
     * The result of this call decides isAuthInProgress: a null Job and a finished Job both read as
     * not in progress.
     */
    fun getAuthJob(): Job?

    suspend fun authenticate(user: User?, action: String?): Job

    /** The cached HELLO answer (same as [getConfig]). */
    fun getLoginResponse(): LoginResponse? = getConfig()

    fun getAuthResponse(): LoginResponse?

    suspend fun loadAccount(): LoginResponse?

    fun isProfileComplete(): Boolean

    fun hasPaymentMethod(): Boolean

    fun setKeepLogged(checked: Boolean)

    fun notifyAction(action: String, returnUri: Uri?)

    fun hasSavedSession(): Boolean

    fun getSessionTimestamp(): Long

    fun getAuthStateFlow(): Flow<AuthState>

    suspend fun resetAuthData(forgotUser: Boolean, clearCountries: Boolean)

    fun addAuthObserver(listener: NavigationListener, postponed: Boolean)

    fun removeAuthObserver(listener: NavigationListener)

    fun helloPing(account: User, action: String?)

    /** True while an authentication started by [authenticate] is still running. */
    fun isAuthInProgress(): Boolean = getAuthJob()?.isActive == true

    /** The server's clock as of the last HELLO answer (same as [getSessionTimestamp]). */
    fun getServerTime(): Long = getSessionTimestamp()

    /** Loads the HELLO answer (same as [loadAccount]). */
    suspend fun fetchLoginResponse(): LoginResponse? = loadAccount()
}
